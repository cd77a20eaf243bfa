/*
 * Adapts a per-item content-type function to a position lookup by fetching the item at that index.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import com.evvelio.supernova.dto.AppInfo

private class ItemContentTypeAt(
    private val contentType: (AppInfo) -> Any?, private val items: List<AppInfo>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
