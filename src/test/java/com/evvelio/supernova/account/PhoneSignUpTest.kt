/*
 * Follows a phone sign-up. Opening SignUp with a number sends a code, which the test reads back
 * from log lines under the FirebaseAuth tag. A wrong code keeps the screen and signs nobody in.
 * The right code signs in with that number and moves to NewUserDetails. Submitting a name and
 * email then stores the user with the phone and email and reaches Home.
 */
package com.evvelio.supernova.account

import com.evvelio.supernova.Host
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.data.Views
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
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
class PhoneSignUpTest {
    @Test
    fun theSmsCodeSignsUpThenNewUserDetailsStoresTheUser() {
        Host.prepare()
        val activity = Host.launch()
        // The test waits for the navController first, because the next line unwraps it with !!.
        Host.settle({ activity.navController != null })
        val nav = activity.navController!!
        // The number is passed without "+", yet both the SMS line and the stored phone read
        // +919876543210.
        nav.navigate(Screen.SignUp.passPhoneNumber("919876543210"))
        // the phone provider "sends" the code: the Firebase Auth stand-in writes the SMS to the log
        val sms = Regex("SMS to \\+919876543210: verification code (\\d{6})")
        assertTrue(Host.settle({ ShadowLog.getLogsForTag("FirebaseAuth").any { sms.matches(it.msg) } }))
        val code = ShadowLog.getLogsForTag("FirebaseAuth").firstNotNullOf { sms.matchEntire(it.msg)?.groupValues?.get(1) }

        // a wrong code signs nobody in and keeps the screen
        Host.type(activity, 0, code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        Host.settle(millis = 1000)
        assertEquals(Screen.SignUp.route, nav.currentDestination?.route)
        assertNull(FirebaseAuth.getInstance().currentUser)

        Host.type(activity, 0, code)
        Host.click(activity, "Verify")
        // Only the right code leads on to NewUserDetails, and the Firebase user then carries the
        // verified phone number.
        assertTrue(Host.settle({ nav.currentDestination?.route == Screen.NewUserDetails.route }))
        assertEquals("+919876543210", FirebaseAuth.getInstance().currentUser?.phoneNumber)

        Host.edit(activity, "Your name", "Dee")
        Host.edit(activity, "Your Email", "dee@example.com")
        Host.click(activity, "Submit")
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.email == "dee@example.com" }))
        assertEquals(listOf("Dee", "+919876543210"), Views.User.loggedInUser.value!!.let { listOf(it.name, it.phone) })
        assertEquals("dee@example.com", FirebaseAuth.getInstance().currentUser?.email)
        assertTrue(Host.settle({ nav.currentDestination?.route == Screen.Home.route }))
    }
}
