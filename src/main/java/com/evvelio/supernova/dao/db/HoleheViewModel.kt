/*
 * Exposes the repository's account and score flows read-only to the UI, and passes completion and
 * deletion on to it.
 */
package com.evvelio.supernova.dao.db

import androidx.lifecycle.ViewModel
import com.evvelio.supernova.dto.OnlineAccounts
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class HoleheViewModel(
    private val repo: HoleheRepo
) : ViewModel() {

    // ✅ Expose read‑only StateFlow for observation in UI
    val onlineAccounts: StateFlow<OnlineAccounts?> = repo.activeAccount.asStateFlow()
    val score: StateFlow<Float> = repo.score.asStateFlow()

    fun markComplete(domain: String): OnlineAccounts? {
        // Returns the account as it was before the update. When there is no account it returns
        // null and does not call the repository.
        return onlineAccounts.value?.also { repo.markComplete(domain) }
    }

    protected fun delete(email: String = onlineAccounts.value?.email ?: "") {
        repo.deleteUser(email)
    }

}
