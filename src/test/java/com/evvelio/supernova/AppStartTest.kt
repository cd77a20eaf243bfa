/*
 * Starts MainActivity from the package's launcher intent with nobody signed in, waits until "Login
 * Screen" shows, then checks that the nav controller is on the login route and that the title and
 * drawer items are present. Host.prepare runs before the activity is built. The drawer's "Contact
 * Us" item is then clicked while unresolvable intents fail, and a "No mail app found." toast is
 * expected.
 */
package com.evvelio.supernova

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppStartTest {
    @Test
    fun launcherOpensLoginWithTheDrawerAndTitleWhenNobodyIsSignedIn() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the package declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        Host.settle({ "Login Screen" in Host.texts(activity) })
        assertEquals(Screen.Login.route, activity.navController?.currentDestination?.route)
        val texts = Host.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Login Screen", "I have to write it", "Profile", "Dashboard", "Contact Us", "Privacy Policy")))

        // on a phone with no mail app, the help item says so
        shadowOf(app).checkActivities(true)
        Host.click(activity, "Contact Us")
        assertTrue(ShadowToast.showedToast("No mail app found."))
    }
}
