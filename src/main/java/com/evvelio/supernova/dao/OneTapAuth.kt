/*
 * Combines Google One Tap sign-in with Firebase. Callers get an IntentSender from
 * cSendSignInIntent, launch it, and pass the result Intent to cSignInWithIntent. cSignOut clears
 * the One Tap session first and then Firebase, sharing the nullable oneTapClient.
 */
package com.evvelio.supernova.dao

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.AuthResponse
import com.evvelio.supernova.mainActivityContextProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await

interface OneTapAuth {
    val user: FirebaseUser? get() = FirebaseAuth.getInstance().currentUser
    var oneTapClient: SignInClient?

    fun buildSignInRequest(ctx: Context? = null): BeginSignInRequest {
        // Auto-select is on and accounts are not filtered to those already authorized. When ctx is
        // null, the server client id is read through the first value of
        // mainActivityContextProvider().
        return BeginSignInRequest.Builder().setAutoSelectEnabled(true).setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.Builder()
                .setSupported(true)
                .setFilterByAuthorizedAccounts(false) // auto present all accounts
                .setServerClientId((ctx ?: mainActivityContextProvider().first()).getString(R.string.one_tap_client_id))
                .build()
        ).build()
    }
    suspend fun cSendSignInIntent(ctx: Context? = null): IntentSender?
    suspend fun cSignInWithIntent(intent: Intent): Flow<AuthResponse<Boolean>>

    suspend fun cSignOut(){
        try {
            // The One Tap sign-out is awaited before Firebase signs out, so a failure here skips
            // the Firebase sign-out. The error is only printed, while CancellationException is
            // rethrown so coroutine cancellation still propagates.
            oneTapClient?.signOut()?.await()
            FirebaseAuth.getInstance().signOut()
        }catch (e: Exception){
            e.printStackTrace()
            if (e is CancellationException) throw e
        }
    }
}
