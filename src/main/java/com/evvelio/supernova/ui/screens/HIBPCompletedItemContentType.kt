/*
 * Maps a list index to the content type of the completed item at that index.
 */
package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.api.HIBPResponseItem

class HIBPCompletedItemContentType(
    private val contentType: (HIBPResponseItem) -> Any?,
    private val items: List<HIBPResponseItem>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
