/*
 * Looks up breaches for the stored account's email: refresh the model, read the account, fetch
 * from HIBPService, then publish a list through setResult. Each of the three branches sets a
 * result and clears scanning.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.api.HIBPResponseItem
import com.evvelio.supernova.dto.api.network.HIBPService

suspend fun hibpScan(
  model: PwnAccountViewModel,
  setResult: (List<HIBPResponseItem>) -> Unit,
  pwn: State<PwnedAccount?>,
  scanning: MutableState<Boolean>
) {
  // Refresh the Pwned Accounts database viewmodel state before scanning
  model.refresh()

  val pwnAcct = pwn.value
  if (pwnAcct == null) {
    setResult(emptyList())
    scanning.value = false
    return
  }

  pwnAcct.email?.let {
    val response = HIBPService.fetch(email = it)

    setResult(
      when (response) {
        // A null response is published as an empty list, so setResult never receives null.
        null -> emptyList()
        else -> response
      }
    )
    scanning.value = false
  } ?: run {
    setResult(emptyList())
    scanning.value = false
  }
}
