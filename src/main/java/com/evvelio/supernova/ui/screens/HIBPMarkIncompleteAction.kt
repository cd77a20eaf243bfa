/*
 * Marks the item's domain incomplete in the view model, then publishes the list with the item
 * appended.
 */
package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dto.api.HIBPResponseItem

class HIBPMarkIncompleteAction(
    private val model: PwnAccountViewModel,
    private val item: HIBPResponseItem,
    private val setResult: (List<HIBPResponseItem>) -> Unit,
    private val result: List<HIBPResponseItem>
) : () -> Unit{
    override fun invoke() {
        model.markIncomplete(item.domain)
        // The item always goes last, whatever its earlier position.
        setResult(result + item)
    }
}
