// Stand-in for Firebase Auth's phone sign-in (not served): the SMS code is written to the log; only the members the app calls.
package com.google.firebase.auth

import android.app.Activity
import com.google.firebase.FirebaseException
import java.util.concurrent.TimeUnit

class PhoneAuthProvider private constructor() {
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(exception: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    companion object {
        /** Sends a code and calls onCodeSent, or onVerificationFailed for a number not in E.164 form. */
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            try {
                val verificationId = options.auth.sendCode(options.phoneNumber)
                onMain { options.callbacks.onCodeSent(verificationId, ForceResendingToken()) }
            } catch (e: FirebaseException) {
                onMain { options.callbacks.onVerificationFailed(e) }
            }
        }

        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
    }
}

class PhoneAuthCredential internal constructor(
    private val verificationId: String,
    val smsCode: String?,
) : AuthCredential() {
    override fun user(auth: FirebaseAuth) = FirebaseUser(email = null, phoneNumber = auth.verifiedPhone(verificationId, smsCode))
}

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private lateinit var phoneNumber: String
        private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }

        /** No SMS is read back on this host (no auto-retrieval), so there is no timeout to run. */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }

        /** Only the real reCAPTCHA fallback needs the activity. */
        fun setActivity(activity: Activity) = this

        fun build() = PhoneAuthOptions(auth, phoneNumber, callbacks)
    }

    companion object {
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}
