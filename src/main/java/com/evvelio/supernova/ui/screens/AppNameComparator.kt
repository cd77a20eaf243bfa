/*
 * Orders AppInfo values by their first destructured component, cast unchecked to T and passed to
 * the wrapped comparator.
 */
package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.AppInfo

class AppNameComparator<T>(private val comparator: Comparator<T>) : Comparator<AppInfo> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(first: AppInfo, second: AppInfo): Int {
        return comparator.compare(first.component1() as T, second.component1() as T)
    }
}
