/*
 * Takes one account through email sign-up. A malformed address is rejected. The corrected address
 * signs up, reaches Home and is stored in the local user database by email. The Profile screen
 * then shows the user, and Logout clears both the local record and the Firebase session. Each step
 * waits on a condition through Host.settle and asserts that it came true.
 */
package com.evvelio.supernova.account

import androidx.compose.ui.semantics.SemanticsProperties
import com.evvelio.supernova.Host
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dao.db.UserDB
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class EmailSignInTest {
    @Test
    fun anUnknownEmailSignsUpGoesHomeShowsItsProfileAndLogsOut() {
        Host.prepare()
        val activity = Host.launch()
        // no Play services here: the One Tap tray can't open, and the email form takes its place
        assertTrue(Host.settle({ "Your Email" in Host.texts(activity) }))

        // the form's checks: a malformed email is flagged and can't go on
        Host.edit(activity, "Your Name", "Ada Lovelace")
        Host.edit(activity, "Your Email", "ada@")
        Host.edit(activity, "Your Password", "Secret#1")
        // With "ada@", the form flags the email, Continue carries the Disabled semantics, and no
        // Firebase user exists, so nothing was submitted.
        assertTrue("Invalid email." in Host.texts(activity))
        assertTrue(SemanticsProperties.Disabled in Host.clickable(activity, "Continue").config)
        assertNull(FirebaseAuth.getInstance().currentUser)

        // Only the email is retyped, at index 1; the name and password kept from above are what
        // the sign-up uses.
        Host.type(activity, 1, "ada@example.com")
        Host.click(activity, "Continue")
        assertTrue(Host.settle({ activity.navController?.currentDestination?.route == Screen.Home.route }))
        assertEquals("ada@example.com", FirebaseAuth.getInstance().currentUser?.email)
        assertEquals("Ada Lovelace", runBlocking { UserDB.getInstance(activity).userDao().getUserByEmail("ada@example.com") }?.name)

        // the profile shows the user; log out erases the user's data and goes back to Login
        activity.navController!!.navigate(Screen.Profile.route)
        assertTrue(Host.settle({ Host.texts(activity).containsAll(listOf("Hello! Ada Lovelace", "ada@example.com", "Upgrade to Premium")) }))
        Host.click(activity, "Logout")
        assertTrue(Host.settle({ activity.navController!!.currentDestination?.route == Screen.Login.route }))
        // The local row is polled on its own, because reaching Login does not by itself show that
        // the user's data was erased.
        assertTrue(Host.settle({ runBlocking { UserDB.getInstance(activity).userDao().getUserByEmail("ada@example.com") } == null }))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
