/*
 * Renders one breach from a result list as a card in a lazy list, but only when the loaded
 * account's completion flags include the breach's domain; its done action comes from
 * HIBPMarkIncompleteAction with the model, breach and list.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.api.HIBPResponseItem

@Composable
internal fun LazyItemScope.HIBPCompletedItem(
  index: Int,
  result: List<HIBPResponseItem>,
  setResult: (List<HIBPResponseItem>) -> Unit,
  pwn: State<PwnedAccount?>,
  model: PwnAccountViewModel
) {
  // index must lie within result, or this throws.
  val breach = result[index]

  pwn.value?.let {
    // Only show breaches whose domain is in the account's completion flags
    if (it.completionFlag?.contains(breach.domain) == true) {
      HIBPInfoCard(
        title = breach.title,
        logo = breach.logoPath,
        descr = breach.description ?: "No Description",
        leakedData = breach.dataClasses,
        domain = breach.domain,
        onDone = HIBPMarkIncompleteAction(model, breach, setResult, result),
        false
      )
    }
  }
}
