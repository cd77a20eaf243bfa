/*
 * Keeps the signed-in user's account record and a score in two state flows. The Firebase auth
 * listener and a check of the current user at construction each load the cached DAO row, publish
 * it, and then publish it merged with sites fetched from HoleheService. Each then calls
 * fetchAccounts, which replaces the sites with a fresh fetch, keeps the cached completed sites and
 * timestamp, sets the score and writes the row back. markComplete and deleteUser change the same
 * state and the DAO. Flow updates use compareAndSet retry loops, and DAO and network work runs in
 * repoScope on Dispatchers.IO.
 */
package com.evvelio.supernova.dao.db

import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.evvelio.supernova.dao.TwoFADao
import com.evvelio.supernova.dto.OnlineAccounts
import com.evvelio.supernova.dto.api.network.HoleheService
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.mainActivityContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

open class HoleheRepo(private val dao: TwoFADao) {
    /**
     * Null until an email is known, and set back to null by deleteUser for that email.
     */
    val activeAccount = MutableStateFlow<OnlineAccounts?>(null)
    /**
     * Stays 0 until fetchAccounts or markComplete sets it from updateScore.
     */
    val score = MutableStateFlow(0f)
    private val repoScope = CoroutineScope(Dispatchers.IO)
    private val _auth = FirebaseAuth.getInstance()

    init {
        // Runs on each auth state change, and users without an email are skipped.
        _auth.addAuthStateListener { auth ->
            auth.currentUser?.email?.let { email ->
                repoScope.launch {
                    val cached = dao.emailVisibility(email)
                    while(true) {
                        val oldVal = activeAccount.value
                        // Publishes the cached record first, even if it is null, so observers see
                        // it before the network fetch returns.
                        if (activeAccount.compareAndSet(oldVal, cached)) {
                            val (completed, sites) = cached?.let { it.completedSites to it.sites }
                                ?: (emptyList<String>() to emptyList<String>())

                            // Succeeds only if nothing replaced the cached value meanwhile. The
                            // set union is case-sensitive: cached [b, a] and fetched [c, A] give
                            // [b, a, A, c].
                            activeAccount.compareAndSet(cached,
                                OnlineAccounts(email, (sites.toSet() + HoleheService.fetchAccounts(email)
                                    .sortedWith(String.CASE_INSENSITIVE_ORDER).toSet()).toList(),
                                    completed
                                ))
                            break
                        }
                    }
                    // Stores the fetched list and sets the score.
                    fetchAccounts(email)
                }
            }
        }

        // Reads Views.Auth.user only when a FirebaseApp is initialized for the first context from
        // mainActivityContextProvider.
        val user = if (FirebaseApp.getApps(mainActivityContextProvider().first()).isNotEmpty()) Views.Auth.user else null
        user?.email?.let { email ->
            repoScope.launch {
                val cached = dao.emailVisibility(email)
                while(true) {
                    val oldVal = activeAccount.value
                    if (activeAccount.compareAndSet(oldVal, cached)) {
                        val (completed, sites) = cached?.let { it.completedSites to it.sites }
                            ?: (emptyList<String>() to emptyList<String>())

                        activeAccount.compareAndSet(cached,
                            OnlineAccounts(email, (sites.toSet() + HoleheService.fetchAccounts(email)
                                .sortedWith(String.CASE_INSENSITIVE_ORDER).toSet()).toList(),
                                completed
                            ))
                        break
                    }
                }
                fetchAccounts(email)
            }
        }
    }

    private fun updateScore(account: OnlineAccounts):Float {
        // Example: sites [a, b, c] and completed [b] give 2 attempts and a score of 5/3. With no
        // open sites the score is 5.
        val attempts = account.sites.count { !account.completedSites.contains(it) }
        return 5f / (attempts + 1f)
    }

    fun fetchAccounts(email: String) {
        repoScope.launch {
            val cached = dao.emailVisibility(email)
            // Sites come only from the fetch; completedSites and the first record's time are kept
            // from the cache.
            val (completed, sites) = (cached?.completedSites ?: emptyList()) to (HoleheService.fetchAccounts(email))
                .sortedWith(String.CASE_INSENSITIVE_ORDER)
            // With no cached row, the timestamp comes from a default OnlineAccounts.
            val since = cached?.timeStamp ?: OnlineAccounts().timeStamp
            while (true) {
                val oldVal = activeAccount.value
                // The state is set first, then the score, then the row is saved.
                if (activeAccount.compareAndSet(oldVal, OnlineAccounts(email, sites, completed, since))) {
                    while (true) {
                        val oldScore = score.value
                        // Only sites and completedSites affect updateScore, so the timestamp is
                        // left out here.
                        val newScore = updateScore(OnlineAccounts(email, sites, completed))
                        if (score.compareAndSet(oldScore, newScore)) break
                    }
                    dao.add(OnlineAccounts(email = email,
                        sites = sites,
                        completedSites = completed,
                        timeStamp = since))
                    break
                }
            }
        }
    }

    /**
     * Runs on the caller's thread; only the DAO write is launched on repoScope.
     */
    fun markComplete(domain: String) {
        while(true) {
            val cached = activeAccount.value
            val final: OnlineAccounts? =
                if (cached?.completedSites?.contains(domain) != true) {
                    val cachedWithCompleted = cached?.copy(completedSites = cached.completedSites + domain)
                    if (cachedWithCompleted != null) repoScope.launch { dao.add(cachedWithCompleted) }
                    cachedWithCompleted
                } else cached
            if (activeAccount.compareAndSet(cached, final)) {
                // The score follows the completed sites.
                if (final != null) score.value = updateScore(final)
                break
            }
        }
    }

    fun deleteUser(email: String) {
        repoScope.launch {
            // The row is deleted through a record that holds only the email.
            dao.delete(OnlineAccounts(email))
            // The active state is cleared only when it belongs to the deleted email.
            activeAccount.value?.let { curr ->
                if (curr.email == email) {
                    while (true) {
                        val oldVal = activeAccount.value
                        if (activeAccount.compareAndSet(oldVal, null)) break
                    }
                }
            }
        }
    }
}
