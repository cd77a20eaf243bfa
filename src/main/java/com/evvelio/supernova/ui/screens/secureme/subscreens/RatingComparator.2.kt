package com.evvelio.supernova.ui.screens.secureme.subscreens

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.deriveRating

/**
 * Elements are cast to AppInfo, so any other runtime type throws ClassCastException.
 */
class RatingComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // Sorts in ascending order of the derived rating.
        return (deriveRating(o1 as AppInfo)).compareTo(deriveRating(o2 as AppInfo))
    }
}
