/*
 * Checks two cases. A wrong password for an existing email sends a reset mail and shows the "Reset
 * Your Password" prompt without signing anyone in. A failed sign-up for an unknown email shows no
 * such prompt. The account is made directly through FirebaseAuth and signed out before launch, so
 * the app starts with no user.
 */
package com.evvelio.supernova.account

import com.evvelio.supernova.Host
import com.evvelio.supernova.dto.AuthResponse
import com.evvelio.supernova.dto.data.Views
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PasswordResetTest {
    @Test
    fun aWrongPasswordSendsAResetMailAndShowsThePrompt() {
        Host.prepare()
        // an account made earlier (on another phone)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@example.com", "Right#123")
        FirebaseAuth.getInstance().signOut()
        val activity = Host.launch()
        assertTrue(Host.settle({ "Your Email" in Host.texts(activity) }))
        Host.edit(activity, "Your Name", "Bob")
        Host.edit(activity, "Your Email", "bob@example.com")
        Host.edit(activity, "Your Password", "Wrong#123")
        Host.click(activity, "Continue")
        assertTrue(Host.settle({ "Reset Your Password" in Host.texts(activity) }))
        // The mail exists only as a log line under the FirebaseAuth tag, so the test looks for
        // that exact message.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").any { it.msg == "Password reset mail sent to bob@example.com" })
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(Views.User.loggedInUser.value)
        Host.click(activity, "Got It")
        assertFalse("Reset Your Password" in Host.texts(activity))

        // a new email with a password too weak to sign up: no reset for an account that doesn't exist
        Host.type(activity, 1, "cy@example.com")
        // "Ab#1" has 4 characters, fewer than the 6 a sign-up needs, so signUpResponse ends as a
        // Failure.
        Host.type(activity, 2, "Ab#1")
        Host.click(activity, "Continue")
        assertTrue(Host.settle({ Views.Auth.signUpResponse is AuthResponse.Failure }))
        // The extra second gives a prompt time to appear before the test asserts that it is
        // absent.
        Host.settle(millis = 1000)
        assertFalse("Reset Your Password" in Host.texts(activity))
    }
}
