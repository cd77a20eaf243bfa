/*
 * Orders elements by derived rating, lowest first; both elements are cast to AppInfo, so other
 * element types throw when compared.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.deriveRating

class NestedRatingComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return (deriveRating((o1 as AppInfo))).compareTo(deriveRating((o2 as AppInfo)))
    }

}
