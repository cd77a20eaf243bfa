/*
 * Marks one item's domain complete in the view model, then publishes a copy of the list without
 * that item.
 */
package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dto.api.HIBPResponseItem

class HIBPMarkCompleteAction(
    private val model: PwnAccountViewModel,
    private val item: HIBPResponseItem,
    private val setResult: (List<HIBPResponseItem>) -> Unit,
    private val result: List<HIBPResponseItem>
) : () -> Unit {
    override fun invoke() {
        model.markComplete(item.domain)
        // Drops every entry that shares this domain, not only this item.
        setResult(result.filter {
            it.domain != item.domain
        })
    }
}
