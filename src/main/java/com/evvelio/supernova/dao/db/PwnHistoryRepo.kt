/*
 * Holds the checked breach account and its score in state flows, loads accounts from the DAO or
 * the breach lookup service, and writes changes back. checkEmail must run first, because
 * markComplete and markIncomplete do nothing until activeAccount holds an account. Work is
 * launched on the main dispatcher, so a toggle's DAO write can finish after the flows already show
 * the change.
 */
package com.evvelio.supernova.dao.db

import android.util.Log

import com.evvelio.supernova.dao.PwnDao
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.api.network.HIBPService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

open class PwnHistoryRepo(private val pwnDao: PwnDao) {

    val activeAccount = MutableStateFlow<PwnedAccount?>(null)
    val score = MutableStateFlow(0f)

    private val repoScope = CoroutineScope(Dispatchers.Main)

    // note: exclude completed domains from "foundin"/complete size.

    /* score = 5/(incomplete+1) */
    private fun updateScore(account: PwnedAccount): Float {
        // Example: three breached domains with one marked complete leaves 2 incomplete, so the
        // score is 5/3, about 1.67; with no breaches or all completed it is 5.
        val incompleteCount = account.foundIn.filter { it.domain !in account.completionFlag }.size
        return 5f / (incompleteCount + 1f)
    }

    fun checkEmail(account: PwnedAccount) {
        // A stored record with an empty breach list is refetched just like a missing one; either
        // way the result becomes the active account, sets the score and is passed to addAccount.
        repoScope.launch {
            // check local first. if contents not found, get fresh
            val checkedAccount = (pwnDao.fetchAccount(account.email)?.run { if (this.foundIn.isNotEmpty()) this else PwnedAccount(account.email, HIBPService.fetch(account.email)) } ?: PwnedAccount(account.email, HIBPService.fetch(account.email)))
                .also { Log.d("HIBP", "Fetched $it") }
            activeAccount.update { checkedAccount }
            score.update { updateScore(checkedAccount) }
            pwnDao.addAccount(checkedAccount)
        }
    }

    fun markComplete(domain: String) {
        activeAccount.value?.apply {
            // Skipping a domain that is already present keeps the flag list free of duplicates, so
            // the filter in markIncomplete removes exactly one entry.
            if (!completionFlag.contains(domain)) {
                completionFlag += domain
                repoScope.launch { pwnDao.addAccount(this@apply) }
                activeAccount.update { this@apply }
                score.update { updateScore(this@apply) }
            }
        }
    }
    fun markIncomplete(domain: String) {
        activeAccount.value?.apply {
            if (completionFlag.contains(domain)) {
                completionFlag = completionFlag.filter { it != domain }
                repoScope.launch { pwnDao.addAccount(this@apply) }
                activeAccount.update { this@apply }
                score.update { updateScore(this@apply) }
            }
        }
    }

    fun deleteUser(email: String) {
        repoScope.launch {
            // The record is deleted through a PwnedAccount built from the email alone, and the
            // active account is cleared only when its email matches.
            pwnDao.deleteAccount(PwnedAccount(email))
            if (activeAccount.value?.email == email) activeAccount.update { null }
        }
    }
}
