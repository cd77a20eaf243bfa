/*
 * Orders AppInfo values by their deriveRating results using natural compareTo, so lower ratings
 * sort first.
 */
package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.deriveRating

class RatingComparator : Comparator<AppInfo> {
    override fun compare(first: AppInfo, second: AppInfo): Int {
        return deriveRating(first).compareTo(deriveRating(second))
    }
}
