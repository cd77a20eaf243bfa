/*
 * Opens the Police route from the Login screen and checks that the cyber help screen shows its
 * heading, its Submit control and its helplines section.
 */
package com.evvelio.supernova

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PoliceTest {
    @Test
    fun thePoliceRouteShowsTheCyberHelpScreen() {
        Host.prepare()
        val activity = Host.launch()
        // Waiting for Login makes sure the nav controller is set before navigating.
        Host.settle({ "Login Screen" in Host.texts(activity) })
        activity.navController!!.navigate(Screen.Police.route)
        assertTrue(Host.settle({ "Police Complaints" in Host.texts(activity) }))
        // Read once after the heading shows, then listed in the failure message.
        val texts = Host.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Cyber Help Screen", "Submit", "Nation Wide Helplines")))
    }
}
