package com.evvelio.supernova.account

import com.evvelio.supernova.Host
import com.evvelio.supernova.MainActivity
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dao.db.UserDB
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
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
class ProfileTest {
    @Test
    fun theProfileShowsTheUserAndLogOutReturnsToLogin() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("eve@example.com", "Secret#1")
        Views.User.loginAs(UserAccount("eve@example.com", "Eve", "+4420123456"))
        Host.settle({ Views.User.loggedInUser.value != null })
        activity.navController!!.navigate(Screen.Profile.route)
        assertTrue(Host.settle({ "Hello! Eve" in Host.texts(activity) }))
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(listOf("eve@example.com", "+4420123456", "Upgrade to Premium")))

        Host.click(activity, "Logout", n = 0)
        assertTrue(Host.settle({ activity.navController!!.currentDestination?.route == Screen.Login.route }))
        assertTrue(Host.settle({ Views.User.loggedInUser.value == null }))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(runBlocking { UserDB.getInstance(activity).userDao().getUserByEmail("eve@example.com") })
    }
}
