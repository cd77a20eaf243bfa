/*
 * Maps a list position to the key computed for the item there; positions outside the list throw.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import com.evvelio.supernova.dto.AppInfo

private class ItemKeyAt(private val key: (AppInfo) -> Any?, private val items: List<AppInfo>) :
    (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
