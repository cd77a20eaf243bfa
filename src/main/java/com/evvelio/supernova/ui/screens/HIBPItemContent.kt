package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.api.HIBPResponseItem

class HIBPItemContent(private val items: List<HIBPResponseItem>, private val pwn: State<PwnedAccount?>, private val model: PwnAccountViewModel, private val setResult: (List<HIBPResponseItem>) -> Unit, private val result: List<HIBPResponseItem>) {
    @Composable
    operator fun invoke(lazyItem: LazyItemScope, item: Int) {
        // Throws if item is outside items.
        val i = items[item]
        // Only breaches not yet marked as complete get a card
        if(pwn.value?.completionFlag?.contains(i.domain) == false){
            HIBPInfoCard(
                i.title,
                i.logoPath,
                i.description ?: "No Description",
                i.dataClasses,
                i.domain,
                HIBPMarkCompleteAction(model, i, setResult, result)
            )
        }
    }
}
