/*
 * Maps an index to the key of the completed item there; an out-of-range index throws.
 */
package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.api.HIBPResponseItem

class HIBPCompletedItemKey(
    private val key: (item: HIBPResponseItem) -> Any,
    private val items: List<HIBPResponseItem>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
