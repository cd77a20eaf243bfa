/*
 * Implements the Auth and OneTapAuth contracts on a nullable FirebaseAuth and an optional one-tap
 * SignInClient. Email-style calls await a Firebase task and map it to AuthResponse.Success(true)
 * or Failure. Phone, OTP and one-tap sign-in return callbackFlows that emit Loading first and then
 * the results of listener callbacks. Phone sign-in takes two steps: fCreateUserWithPhone stores
 * the verification id in id, and fSignInWithOTP reads it later. The one-tap client is created
 * lazily in cSendSignInIntent, and cSignInWithIntent fails until it exists.
 */
package com.evvelio.supernova.dao.db

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.util.Log
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.evvelio.supernova.MainActivity
import com.evvelio.supernova.dao.Auth
import com.evvelio.supernova.dao.OneTapAuth
import com.evvelio.supernova.dto.AuthResponse
import com.evvelio.supernova.mainActivityContextProvider
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class AuthDB(
    private val auth: FirebaseAuth?,
    override var oneTapClient: SignInClient? = null,
) : Auth, OneTapAuth {
    init {
        // Touches the default FirebaseAuth instance so it is initialised early
        FirebaseAuth.getInstance()
    }

    /**
     * Null both when auth is null and when no user is signed in.
     */
    override val user get() = auth?.currentUser

    /**
     * With a null auth the ?. chain skips the call and still returns Success(true), and only a
     * thrown exception produces Failure.
     */
    override suspend fun fSignUpWithEmailAndPassword(
        email: String,
        password: String
    ): AuthResponse<Boolean> = try {
        auth?.createUserWithEmailAndPassword(email, password)?.await()
        AuthResponse.Success(true)
    } catch (e: Exception) {
        AuthResponse.Failure(e)
    }

    override suspend fun fSendEmailVerification(): AuthResponse<Boolean> = try {
        // With no signed-in user the call is skipped and Success(true) is returned.
        auth?.currentUser?.sendEmailVerification()?.await()
        AuthResponse.Success(true)
    } catch (e: Exception) {
        AuthResponse.Failure(e)
    }

    /**
     * Unlike the other email calls, this one also logs and prints failures before wrapping them.
     */
    override suspend fun fSignInWithEmailAndPassword(
        email: String,
        password: String
    ): AuthResponse<Boolean> = try {
        auth?.signInWithEmailAndPassword(email, password)?.await()
        AuthResponse.Success(true)
    } catch (e: Exception) {
        Log.d("BUTTON", "I AM HERE " + (e.message ?: "NO Message"))
        e.printStackTrace()
        AuthResponse.Failure(e)
    }

    override suspend fun fReloadUser(): AuthResponse<Boolean> = try {
        auth?.currentUser?.reload()?.await()
        AuthResponse.Success(true)
    } catch (e: Exception) {
        AuthResponse.Failure(e)
    }

    override suspend fun fSendPasswordResetEmail(
        email: String
    ): AuthResponse<Boolean> = try {
        auth?.sendPasswordResetEmail(email)?.await()
        AuthResponse.Success(true)
    } catch (e: Exception) {
        AuthResponse.Failure(e)
    }

    override fun fSignOut() {
        // let returns the launched Job, which is non-null, so auth.signOut runs only when there is
        // no one-tap client. Otherwise cSignOut is launched on a fresh IO scope, and fSignOut
        // returns before it finishes.
        oneTapClient?.let {
            CoroutineScope(Dispatchers.IO).launch {
                cSignOut()
            }
        } ?: auth?.signOut()
    }

    /**
     * Deletes the current account rather than only signing out.
     */
    override suspend fun fRevokeAccess(): AuthResponse<Boolean> = try {
        auth?.currentUser?.delete()?.await()
        AuthResponse.Success(true)
    } catch (e: Exception) {
        AuthResponse.Failure(e)
    }

    /**
     * Written by onCodeSent on a callback and read by fSignInWithOTP. Reading it before any code
     * was sent throws UninitializedPropertyAccessException.
     */
    @Volatile
    lateinit var id: String

    override suspend fun fCreateUserWithPhone(
        phoneNumber: String
    ): Flow<AuthResponse<String>> = callbackFlow {
        trySend(AuthResponse.Loading)

        val options = auth?.let {
            // Verification times out after one minute. setActivity casts the first provided
            // context to MainActivity, which throws if that context is another type.
            PhoneAuthOptions.newBuilder(it)
                .setPhoneNumber(phoneNumber)
                .setTimeout(1L, TimeUnit.MINUTES)
                .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    // Automatic verification emits the SMS code, or Done! when the credential
                    // carries none, and leaves id unset.
                    override fun onVerificationCompleted(cred: PhoneAuthCredential) {
                        trySend(AuthResponse.Success(cred.smsCode ?: "Done!"))
                        Log.d(
                            "PHONE",
                            "Phone verification complete!"
                        )
                    }

                    override fun onVerificationFailed(e: FirebaseException) {
                        trySend(AuthResponse.Failure(e))
                        Log.e(
                            "PHONE",
                            "Phone verification failed!"
                        )
                    }

                    override fun onCodeSent(
                        verificationId: String,
                        token: PhoneAuthProvider.ForceResendingToken
                    ) {
                        super.onCodeSent(verificationId, token)
                        // Emits the verification id as Success data and also keeps it in id for
                        // fSignInWithOTP.
                        trySend(AuthResponse.Success(verificationId))
                        id = verificationId
                        Log.d("PHONE", "Code sent $verificationId")
                    }
                })
                .setActivity(mainActivityContextProvider().first() as MainActivity)
                .build()
        }

        // With a null auth no verification starts, and the flow stays on Loading until the
        // collector cancels.
        options?.let {
            PhoneAuthProvider.verifyPhoneNumber(it)
        }
        // Keeps the channel open for later callbacks until the collector cancels.
        awaitClose { close() }
    }

    override suspend fun fSignInWithOTP(
        otp: String
    ): Flow<AuthResponse<String>> = callbackFlow {
        trySend(AuthResponse.Loading)
        
        // Combines the id stored by fCreateUserWithPhone with the code the user entered.
        val credential = PhoneAuthProvider.getCredential(id, otp)
        auth?.signInWithCredential(credential)?.apply {
            // On success emits the id and code joined as id: code. An unsuccessful task sends
            // nothing here and is reported by the failure listener.
            addOnCompleteListener {
                if (it.isComplete) {
                    if (it.isSuccessful) {
                        Log.d(
                            "PHONE",
                            "Auth Success"
                        )
                        trySend(
                            AuthResponse.Success(
                                "${id}: $otp"
                            )
                        )
                    }
                }
            }
            addOnFailureListener {
                trySend(AuthResponse.Failure(it))
            }
            // A cancelled task is reported as Failure carrying a plain Cancelled exception.
            addOnCanceledListener {
                Log.e("PHONE", "OTP Cancelled")
                trySend(AuthResponse.Failure(Exception("Cancelled")))
            }
        }
        awaitClose { close() }
    }

    /**
     * Emits true while signed out and false while signed in. Eagerly starts collecting in
     * viewModelScope at once, with the current state as the initial value. With a null auth no
     * listener is added and the value stays true.
     */
    override fun fAuthState(
        viewModelScope: CoroutineScope,
    ): StateFlow<Boolean> = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener { auth ->
            trySend(auth.currentUser == null)
        }
        auth?.addAuthStateListener(listener)

        awaitClose {
            auth?.removeAuthStateListener(listener)
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        auth?.currentUser == null
    )

    override suspend fun cSendSignInIntent(
        ctx: Context?
    ): IntentSender? = try {
        // There are three cases. With no client and no context the result is null. With no client
        // but a context, a client is built from ctx and cached only after beginSignIn succeeds, so
        // a failed first try builds a new client next time. An existing client is reused.
        if (oneTapClient == null && ctx == null) {
            Log.d("AUTH", "Intent Sender Is Null, OTC is uninitialised")
            null
        } else if (oneTapClient == null) {
            val otc = Identity.getSignInClient(ctx!!)
            Log.d("AUTH", "OTC is initialising...")
            val result = otc.beginSignIn(buildSignInRequest(ctx)).await()
            val sender = result?.pendingIntent?.intentSender
            oneTapClient = otc
            sender
        } else {
            oneTapClient?.beginSignIn(buildSignInRequest(ctx))?.await()?.pendingIntent?.intentSender
        }
    } catch (exc: Exception) {
        exc.printStackTrace()
        // Cancellation is rethrown so the calling coroutine still cancels, and every other error
        // becomes a null sender.
        if (exc is CancellationException) throw exc
        Log.d("AUTH", "Intent Sender Is Null, ${exc.message}")
        null
    }

    override suspend fun cSignInWithIntent(
        intent: Intent
    ): Flow<AuthResponse<Boolean>> = callbackFlow {
        trySend(AuthResponse.Loading)

        if (oneTapClient == null) {
            trySend(AuthResponse.Failure(NullPointerException("OTC misconfigured")))
        } else {
            // This call sits outside the try, so an intent without a valid credential fails the
            // flow with that exception instead of emitting Failure.
            val cred = oneTapClient!!.getSignInCredentialFromIntent(intent)
            val credential = GoogleAuthProvider.getCredential(
                cred.googleIdToken,
                null
            )
            try {
                if (auth == null) {
                    trySend(AuthResponse.Failure(NullPointerException("Auth is NULL")))
                } else {
                    // Success requires a non-null user in the sign-in result.
                    val result = auth.signInWithCredential(credential).await()
                    if (result.user != null) {
                        trySend(AuthResponse.Success(true))
                    } else {
                        trySend(AuthResponse.Failure(NullPointerException("User is NULL")))
                    }
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
                // On cancellation the channel is closed with the cause first, so the Failure sent
                // next is dropped.
                if (exc is CancellationException) close(exc)
                trySend(AuthResponse.Failure(exc))
            }
        }

        awaitClose { close() }
    }
}
