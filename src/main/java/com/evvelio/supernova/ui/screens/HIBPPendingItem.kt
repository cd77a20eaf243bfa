/*
 * Draws one pending breach in a lazy list: invoke looks the breach up in items by index and shows
 * its card only while the loaded account's completion flags lack its domain. The card's done
 * action gets the model, breach, setResult and result.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.api.HIBPResponseItem

class HIBPPendingItem(private val items: List<HIBPResponseItem>, private val pwn: State<PwnedAccount?>, private val model: PwnAccountViewModel, private val setResult: (List<HIBPResponseItem>) -> Unit, private val result: List<HIBPResponseItem>) {
    @Composable
    operator fun invoke(lazyItem: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val breach = items[index]
        // Only breaches not yet marked as complete get a card
        if(pwn.value?.completionFlag?.contains(breach.domain) == false){
            // A null account or null flags make the check null rather than false, so no card is
            // drawn then.
            HIBPInfoCard(
                breach.title,
                breach.logoPath,
                breach.description ?: "No Description",
                breach.dataClasses,
                breach.domain,
                HIBPMarkCompleteAction(model, breach, setResult, result)
            )
        }
    }
}
