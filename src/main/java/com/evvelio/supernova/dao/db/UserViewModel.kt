/*
 * Exposes the repository's account flow read-only and passes login and delete through to it.
 * Equality is based on the accounts held at call time, so two instances can compare equal at one
 * moment and unequal later.
 */
package com.evvelio.supernova.dao.db

import androidx.lifecycle.ViewModel
import com.evvelio.supernova.dto.UserAccount
import kotlinx.coroutines.flow.asStateFlow

open class UserViewModel(private val repo: UserRepo): ViewModel() {
    val loggedInUser = repo.loggedInUser.asStateFlow()

    override fun equals(other: Any?): Boolean {
        // Both activation codes and both emails must match, and the other side's values must be
        // non-null.
        return other is UserViewModel
                && other.loggedInUser.value?.activationCode != null
                && other.loggedInUser.value?.activationCode == this.loggedInUser.value?.activationCode
                && other.loggedInUser.value?.email != null
                && other.loggedInUser.value?.email == this.loggedInUser.value?.email
    }

    override fun hashCode(): Int {
        // A null field hashes to 0.
        var result = loggedInUser.value?.activationCode.hashCode()
        result = 31 * result + loggedInUser.value?.email.hashCode()
        return result
    }

    fun loginAs(account: UserAccount){
        repo.setUser(account)
    }

    /**
     * With no current user the email is empty, and because the flow is already null, deleteUser
     * leaves it unchanged.
     */
    protected fun delete(email: String = loggedInUser.value?.email ?: "") {
        repo.deleteUser(email)
    }
}
