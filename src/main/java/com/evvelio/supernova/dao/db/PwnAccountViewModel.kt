/*
 * Exposes the repository's active breach account and score to the UI and forwards completion
 * toggles, but only while an account is loaded. Construction immediately calls refresh, which
 * reads the logged-in user's email once, so that user must already be set for the first lookup to
 * happen.
 */
package com.evvelio.supernova.dao.db

import androidx.lifecycle.ViewModel

import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.UserAccount

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class PwnAccountViewModel(
    private val repo: PwnHistoryRepo,
    mUser: UserViewModel
): ViewModel() {


    private val loggedInUser: StateFlow<UserAccount?> = mUser.loggedInUser

    val account: StateFlow<PwnedAccount?> = repo.activeAccount.asStateFlow()
    val score: StateFlow<Float> = repo.score.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        val user = loggedInUser.value
        // The account starts with an empty breach list; the repository fills it from local storage
        // or the network.
        if (user != null && user.email.isNotEmpty()) repo.checkEmail(PwnedAccount(user.email, listOf()))
    }
    fun markComplete(domain: String) {
        if (account.value != null) repo.markComplete(domain)
    }

    fun markIncomplete(domain: String) {
        if (account.value != null) repo.markIncomplete(domain)
    }

    protected fun delete(email: String = account.value?.email ?: "") {
        repo.deleteUser(email)
    }


}
