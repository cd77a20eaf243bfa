package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.deriveRating

/**
 * Same ordering as RatingComparator. java.util.Comparator and Comparator are the same type on the
 * JVM.
 */
class RatingComparator2 : java.util.Comparator<AppInfo> {
    override fun compare(first: AppInfo, second: AppInfo): Int {
        return deriveRating(first).compareTo(deriveRating(second))
    }
}
