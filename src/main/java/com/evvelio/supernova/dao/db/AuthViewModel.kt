/*
 * Exposes authentication actions from AuthDB to Compose UI as observable state. Each launched
 * action sets its own response field to Loading, then replaces it with the AuthDB result, all
 * inside viewModelScope so the work is tied to the ViewModel's lifetime. The phone, OTP and Google
 * intent calls are suspend passthroughs whose results go straight to the caller. The sign-in and
 * verification checks combine the stored responses with the current user from AuthDB.
 */
package com.evvelio.supernova.dao.db

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseUser
import com.evvelio.supernova.dto.AuthResponse
import kotlinx.coroutines.launch

open class AuthViewModel(
    private val auth: AuthDB
) : ViewModel() {

    /**
     * Every response starts as Success(false), meaning no result yet, and only this class can
     * change it.
     */
    var signInResponse by mutableStateOf<AuthResponse<Boolean>>(AuthResponse.Success(false))
        private set
    var sendPasswordResetEmailResponse by mutableStateOf<AuthResponse<Boolean>>(AuthResponse.Success(false))
        private set
    var signUpResponse by mutableStateOf<AuthResponse<Boolean>>(AuthResponse.Success(false))
        private set
    var sendEmailVerificationResponse by mutableStateOf<AuthResponse<Boolean>>(AuthResponse.Success(false))
        private set
    var revokeAccessResponse by mutableStateOf<AuthResponse<Boolean>>(AuthResponse.Success(false))
        private set
    var reloadUserResponse by mutableStateOf<AuthResponse<Boolean>>(AuthResponse.Success(false))
        private set

    /**
     * Evaluated once at construction, so AuthDB must be usable before the ViewModel is built.
     */
    val authState = getAuthState()

    val isEmailVerified get() = auth.user?.isEmailVerified ?: false

    fun isEmailVerificationPending() : Boolean {
        // Pending only when sign-in or sign-up last returned Success(true) and the user is not
        // verified; a null user counts as unverified, so a successful sign-up with no user still
        // gives true.
        return try {
            ((signInResponse as? AuthResponse.Success<Boolean>)?.data == true || (signUpResponse as? AuthResponse.Success<Boolean>)?.data == true) and !(auth.user?.isEmailVerified ?: false)
        } catch (e : Exception) {
            // Only an unexpected error lands here; it counts as still pending
            e.printStackTrace()
            true
        }
    }

    fun isSignedIn() : Boolean {
        // A one-tap client plus a user with both a non-empty email and display name is enough on
        // its own.
        return if (auth.oneTapClient != null && auth.user != null &&
            !auth.user?.email.isNullOrEmpty() && !auth.user?.displayName.isNullOrEmpty()) {
            true
        } else {
            // Before any sign-in attempt this is the initial Success(false), so an anonymous user
            // reads as signed out until a sign-in result changes the field.
            if (signInResponse is AuthResponse.Success<*>)
                (signInResponse as AuthResponse.Success<Boolean>).data
            else {
                auth.user?.isAnonymous ?: false
            }
        }
    }

    val user : FirebaseUser? get() {
        return auth.user
    }

    /**
     * The JVM name differs from the authState getter, which would otherwise also compile to
     * getAuthState.
     */
    @JvmName("trackAuthState")
    fun getAuthState() = auth.fAuthState(viewModelScope)

    fun signOut() = auth.fSignOut()

    /**
     * Loading is set before the suspend call, so the UI sees it until the result replaces it.
     */
    fun reloadUser() = viewModelScope.launch {
        reloadUserResponse = AuthResponse.Loading
        reloadUserResponse = auth.fReloadUser()
    }

    /**
     * No response field is updated; the caller handles the result.
     */
    suspend fun createUserWithPhone(mobile: String) = auth.fCreateUserWithPhone(mobile)

    suspend fun signInWithOTP(code: String) = auth.fSignInWithOTP(code)

    fun signUpWithEmailAndPassword(email: String, password: String) = viewModelScope.launch {
        signUpResponse = AuthResponse.Loading
        signUpResponse = auth.fSignUpWithEmailAndPassword(email, password)
    }

    fun sendEmailVerification() = viewModelScope.launch {
        sendEmailVerificationResponse = AuthResponse.Loading
        sendEmailVerificationResponse = auth.fSendEmailVerification()
    }

    fun signInWithEmailAndPassword(email: String, password: String) = viewModelScope.launch {
        signInResponse = AuthResponse.Loading
        signInResponse = auth.fSignInWithEmailAndPassword(email, password)
    }

    fun sendPasswordResetEmail(email: String) = viewModelScope.launch {
        sendPasswordResetEmailResponse = AuthResponse.Loading
        sendPasswordResetEmailResponse = auth.fSendPasswordResetEmail(email)
    }

    fun revokeAccess() = viewModelScope.launch {
        revokeAccessResponse = AuthResponse.Loading
        revokeAccessResponse = auth.fRevokeAccess()
    }

    suspend fun trackSignInWithGoogle(intent : Intent) = auth.cSignInWithIntent(intent)
    suspend fun showGoogleSignIn(ctx : Context) = auth.cSendSignInIntent(ctx)

}
