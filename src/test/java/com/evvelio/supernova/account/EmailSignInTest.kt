package com.evvelio.supernova.account

import com.evvelio.supernova.Host
import com.evvelio.supernova.MainActivity
import com.evvelio.supernova.dao.db.UserDB
import com.evvelio.supernova.dto.data.Views
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class EmailSignInTest {
    @Test
    fun anUnknownEmailSignsUpAndTheUserIsStored() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
        // no Play services here: the One Tap tray can't open, and the email form takes its place
        assertTrue(Host.settle({ "Your Email" in Form.texts() }))

        // the form's checks: a malformed email is flagged and can't go on
        Form.edit("Your Name", "Ada Lovelace")
        Form.edit("Your Email", "ada@")
        Form.edit("Your Password", "Secret#1")
        assertTrue("Invalid email." in Form.texts())
        Form.click("Continue")
        assertNull(FirebaseAuth.getInstance().currentUser)

        Form.type(1, "ada@example.com")
        Form.click("Continue")
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.email == "ada@example.com" }))
        assertEquals("ada@example.com", FirebaseAuth.getInstance().currentUser?.email)
        assertTrue(Host.settle({ runBlocking { UserDB.getInstance(activity).userDao().getUserByEmail("ada@example.com") }?.name == "Ada Lovelace" }))
        println("== after sign-up: " + activity.navController?.currentDestination?.route + " " + Form.texts())
    }
}
