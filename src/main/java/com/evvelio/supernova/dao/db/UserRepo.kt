/*
 * Holds the current account in a state flow, first filled in the background with the stored record
 * matching the email of Views.Auth.user, or with userDao.getLoggedInUser() when that finds
 * nothing. setUser and deleteUser launch on a main-dispatcher scope and change both the flow and
 * the DAO, so callers return before that work runs.
 */
package com.evvelio.supernova.dao.db

import android.util.Log
import com.evvelio.supernova.dao.UserDao
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserRepo(private val userDao: UserDao) {
    val loggedInUser = MutableStateFlow<UserAccount?>(null)

    private val repoScope = CoroutineScope(Dispatchers.Main)

    init {
        repoScope.launch {
            val user = Views.Auth.user
            // With no email, or no stored match for it, the lookup falls through to
            // getLoggedInUser().
            val old = (if (user?.email != null){
                userDao.getUserByEmail(user.email)
            } else {
                null
            }) ?: userDao.getLoggedInUser()
            Log.d("USER", "old = $old")

            loggedInUser.update { old }
        }
    }

    fun setUser(account: UserAccount){
        repoScope.launch {
            val old = userDao.getUserByEmail(account.email)
            Log.d("USER", "existing = $old")
            // The last two fallbacks only matter when old is null, and then the merge below is
            // skipped.
            val top = old ?: loggedInUser.value ?: UserAccount()
            val name = top.name
            val phone = top.phone
            // Keep the stored name and phone when the same account arrives without them
            val merged = if (old?.email?.equals(account.email) == true
                && (account.name.isEmpty() || account.phone.isEmpty()))
                // Stored {a@x, "Ann", "555"} and incoming {a@x, "", "777"} give {a@x, "Ann",
                // "555"}: both fields are taken from the stored record, not just the empty one.
                account.copy(name = name, phone = phone)
            else account
            loggedInUser.update {
                merged
            }
            // The flow is updated before the write.
            userDao.saveUser(merged)
        }
    }

    fun deleteUser(email: String) {
        repoScope.launch {
            userDao.deleteUser(UserAccount(email = email))
            // Deleting some other account leaves the current user in place.
            if (loggedInUser.value?.email == email) {
                loggedInUser.update { null }
            }
        }
    }
}
