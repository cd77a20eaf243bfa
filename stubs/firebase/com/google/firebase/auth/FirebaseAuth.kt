// Stand-in for Firebase Auth (not served): in-memory accounts, only the members the app calls.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.gson.JsonParser
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

private const val TAG = "FirebaseAuth"
private const val NO_USER =
    "There is no user record corresponding to this identifier. The user may have been deleted."

/** Runs [block] and hands back its result, or what it threw, as a completed task. */
private fun <T> task(block: () -> T): Task<T> = try {
    Tasks.forResult(block())
} catch (e: Exception) {
    Tasks.forException(e)
}

/** Listeners are called on the main thread, as Firebase does. */
internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** Email -> password of the accounts made by createUserWithEmailAndPassword. */
    private val passwords = ConcurrentHashMap<String, String>()
    /** Every user, by email, or by phone number for phone sign-ins. */
    private val users = ConcurrentHashMap<String, FirebaseUser>()
    /** Verification id -> (phone number, code sent to it). */
    private val verifications = ConcurrentHashMap<String, Pair<String, String>>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        requireNotEmpty(email, password)
        // Firebase's FirebaseAuthWeakPasswordException is a FirebaseAuthInvalidCredentialsException
        if (password.length < 6) throw FirebaseAuthInvalidCredentialsException("The given password is invalid. [ Password should be at least 6 characters ]")
        if (users.putIfAbsent(email, FirebaseUser(email)) != null) {
            throw FirebaseException("The email address is already in use by another account.")
        }
        passwords[email] = password
        signIn(users.getValue(email))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        requireNotEmpty(email, password)
        val user = users[email] ?: throw FirebaseAuthInvalidUserException(NO_USER)
        if (passwords[email] != password) {
            throw FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password.")
        }
        signIn(user)
    }

    fun sendPasswordResetEmail(email: String): Task<Void?> = task {
        if (!users.containsKey(email)) throw FirebaseAuthInvalidUserException(NO_USER)
        Log.i(TAG, "Password reset mail sent to $email")
        null
    }

    /** The credential's user replaces the stored one with the same email or phone number. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = task {
        val user = credential.user(this)
        users[user.key] = user
        signIn(user)
    }

    fun signOut() = setCurrentUser(null)

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        onMain { listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    /** Issues a 6-digit code for [phoneNumber], "sends" it by writing it to the log, and returns the verification id. */
    internal fun sendCode(phoneNumber: String): String {
        if (!phoneNumber.matches(Regex("\\+[1-9][0-9]{6,14}"))) {
            throw FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.")
        }
        val verificationId = UUID.randomUUID().toString()
        val code = "%06d".format(Random.nextInt(1_000_000))
        verifications[verificationId] = phoneNumber to code
        Log.i(TAG, "SMS to $phoneNumber: verification code $code")
        return verificationId
    }

    /** The phone number whose code is [smsCode] under [verificationId]. */
    internal fun verifiedPhone(verificationId: String, smsCode: String?): String {
        val (phoneNumber, code) = verifications[verificationId]
            ?: throw FirebaseAuthInvalidCredentialsException("The verification ID used to create the phone auth credential is invalid.")
        if (smsCode != code) {
            throw FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid.")
        }
        return phoneNumber
    }

    internal fun delete(user: FirebaseUser) {
        users.remove(user.key)
        user.email?.let { passwords.remove(it) }
        if (currentUser?.uid == user.uid) setCurrentUser(null)
    }

    /** Firebase refuses an empty email or password before it asks the server. */
    private fun requireNotEmpty(vararg values: String) = require(values.none { it.isEmpty() }) { "Given String is empty or null" }

    private fun signIn(user: FirebaseUser) = AuthResult(user).also { setCurrentUser(user) }

    private fun setCurrentUser(user: FirebaseUser?) {
        currentUser = user
        listeners.forEach { onMain { it.onAuthStateChanged(this) } }
    }

    companion object {
        private val instance = FirebaseAuth()

        fun getInstance() = instance
    }
}

class FirebaseUser internal constructor(
    val email: String?,
    val displayName: String? = null,
    val phoneNumber: String? = null,
    val isEmailVerified: Boolean = false,
) {
    internal val key: String get() = email ?: phoneNumber!!

    /** Stable: the same email or phone number always gets the same uid. */
    val uid: String = UUID.nameUUIDFromBytes(key.toByteArray()).toString().replace("-", "")

    val isAnonymous = false

    fun sendEmailVerification(): Task<Void?> = task {
        Log.i(TAG, "Verification mail sent to $email")
        null
    }

    /** The user lives in memory here, so there is nothing to fetch again. */
    fun reload(): Task<Void?> = Tasks.forResult(null)

    fun delete(): Task<Void?> = task {
        FirebaseAuth.getInstance().delete(this)
        null
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

abstract class AuthCredential internal constructor() {
    /** The user this credential signs in; throws FirebaseAuthInvalidCredentialsException if it proves nothing. */
    internal abstract fun user(auth: FirebaseAuth): FirebaseUser
}

object GoogleAuthProvider {
    /** The user comes from the Google ID token's claims (a JWT: email, name, email_verified). */
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = object : AuthCredential() {
        override fun user(auth: FirebaseAuth): FirebaseUser = try {
            val claims = JsonParser.parseString(
                String(Base64.getUrlDecoder().decode(idToken!!.split('.')[1]))
            ).asJsonObject
            FirebaseUser(
                email = claims["email"].asString,
                displayName = claims["name"]?.asString,
                isEmailVerified = claims["email_verified"]?.asBoolean == true,
            )
        } catch (e: Exception) {
            throw FirebaseAuthInvalidCredentialsException("The supplied auth credential is malformed or has expired.")
        }
    }
}

class FirebaseAuthInvalidUserException internal constructor(message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException internal constructor(message: String) : FirebaseException(message)
