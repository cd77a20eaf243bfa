package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.api.HIBPResponseItem

@Composable
internal fun LazyItemScope.HIBPItem(
  index: Int,
  result: List<HIBPResponseItem>,
  setResult: (List<HIBPResponseItem>) -> Unit,
  pwn: State<PwnedAccount?>,
  model: PwnAccountViewModel
) {
  // index must be within result; an index out of range throws here.
  val items = result[index]

  // With no account loaded, or a domain outside its completion flags, this item renders nothing.
  pwn.value?.let {
    // Only show breaches whose domain is in the account's completion flags
    if (it.completionFlag?.contains(items.domain) == true) {
      HIBPInfoCard(
        title = items.title,
        logo = items.logoPath,
        descr = items.description ?: "No Description",
        leakedData = items.dataClasses,
        domain = items.domain,
        onDone = HIBPMarkIncompleteAction(model, items, setResult, result),
        false
      )
    }
  }
}
