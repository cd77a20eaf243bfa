/*
 * Orders AppInfo values ascending by the result of deriveRating, compared with compareValues.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.deriveRating

class RatingComparator: Comparator<AppInfo> {

    override fun compare(a: AppInfo, b: AppInfo): Int {
        return compareValues(a.deriveRating(), b.deriveRating())
    }
}
