/*
 * Declares the contract for Firebase account work: email and password sign-up and sign-in,
 * password reset and verification mail, account reload, revocation, phone and OTP sign-in, and
 * sign-out, each suspending call reporting through AuthResponse.
 */
package com.evvelio.supernova.dao

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.evvelio.supernova.dto.AuthResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface Auth {
    /**
     * The default getter asks FirebaseAuth for its current user on every read, so it turns null as
     * soon as no one is signed in.
     */
    val user: FirebaseUser? get() = FirebaseAuth.getInstance().currentUser
    fun fAuthState(viewModelScope: CoroutineScope): StateFlow<Boolean>
    suspend fun fReloadUser(): AuthResponse<Boolean>
    suspend fun fSignUpWithEmailAndPassword(email: String, password: String): AuthResponse<Boolean>
    suspend fun fSignInWithEmailAndPassword(email: String, password: String): AuthResponse<Boolean>
    suspend fun fSendPasswordResetEmail(email: String): AuthResponse<Boolean>
    suspend fun fSendEmailVerification(): AuthResponse<Boolean>
    suspend fun fRevokeAccess(): AuthResponse<Boolean>
    suspend fun fSignInWithOTP(otp: String): Flow<AuthResponse<String>>
    suspend fun fCreateUserWithPhone(phoneNumber: String): Flow<AuthResponse<String>>
    fun fSignOut()
}
