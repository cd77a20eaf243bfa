package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.deriveRating

/**
 * Same ordering as RatingComparator and RatingComparator2, through java.util.Comparator.
 */
class RatingComparator3 : java.util.Comparator<AppInfo> {
    override fun compare(first: AppInfo, second: AppInfo): Int {
        return deriveRating(first).compareTo(deriveRating(second))
    }
}
