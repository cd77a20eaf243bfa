package com.evvelio.supernova.account

import android.content.Intent
import com.evvelio.supernova.Host
import com.evvelio.supernova.dto.AuthResponse
import com.evvelio.supernova.dao.db.AuthDB
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.auth.FirebaseAuth
import java.util.Base64
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class GoogleSignInTest {
    @Test
    fun oneTapFallsBackToTheEmailFormAndAGoogleCredentialSignsIn() {
        Host.prepare()
        val activity = Host.launch()
        // no Play services: the One Tap tray can't open and the email form shows in its place
        assertTrue(Host.settle({ "Your Email" in Host.texts(activity) }))

        // the result One Tap hands back on a phone with Play services: a success status and the account's Google ID token
        val claims = """{"email": "hal@example.com", "name": "Hal", "email_verified": true}"""
        val token = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".sig"
        val result = Intent()
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, result, "status")
        SafeParcelableSerializer.serializeToIntentExtra(
            SignInCredential::class.java.declaredConstructors.single { it.parameterCount == 9 }.apply { isAccessible = true }
                .newInstance("hal@example.com", "Hal", null, null, null, null, token, null, null) as SignInCredential,
            result, "sign_in_credential"
        )
        // the sign-in client is the one the app keeps once One Tap has opened (Play services' own)
        val auth = AuthDB(FirebaseAuth.getInstance(), Identity.getSignInClient(activity))
        val response = runBlocking { auth.cSignInWithIntent(result).first { it !is AuthResponse.Loading } }
        assertTrue(response.toString(), response is AuthResponse.Success)
        assertEquals(listOf("hal@example.com", "Hal"), FirebaseAuth.getInstance().currentUser!!.let { listOf(it.email, it.displayName) })
    }
}
