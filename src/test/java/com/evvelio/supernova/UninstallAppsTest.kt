package com.evvelio.supernova

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Secure Me's uninstall phase (route UninstallApps), on the phone of stubs/data/packages.json. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w411dp-h2400dp") // a tall screen: the whole list is laid out at once
class UninstallAppsTest {
    @Test
    fun uninstallRiskyAppsUntilNoneIsLeft() {
        val activity = signedIn()
        Host.click(activity, "Secure Your Phone")
        Host.settle({ "Applications Safety" in Host.texts(activity) })
        Host.click(activity, "Applications Safety")
        Host.settle({ "Uninstall 2 Apps." in Host.texts(activity) })
        assertEquals(Screen.SM_Uininstall.route, activity.navController!!.currentDestination?.route)
        assertTrue(Host.texts(activity).containsAll(listOf("34 %", "Free VPN Unlimited", "Super Cleaner")))
        val manager = activity.getSystemService(NotificationManager::class.java)!!
        for ((i, app) in listOf("Free VPN Unlimited" to "com.free.vpn.unlimited", "Super Cleaner" to "com.superclean.booster.free").withIndex()) {
            Host.click(activity, app.first)
            Host.settle({ "Risk Summary" in Host.texts(activity) })
            // The block-listed cleaner holds no risky permission
            if (i == 1) assertTrue("Blacklisted! - Used in criminal activities." in Host.texts(activity))
            manager.cancelAll() // the user has dismissed the last one (each uninstall posts it under the same id)
            Host.click(activity, "Uninstall ${app.first}")
            val delete = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_DELETE, delete.action)
            assertEquals("package:${app.second}", delete.dataString)
            assertEquals("Uninstall Risky App", shadowOf(manager).allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
            // The user confirms; after the code's delay the list is read again
            shadowOf(activity.packageManager).removePackage(app.second)
            assertTrue(Host.settle({ (if (i == 0) "Uninstall 1 Apps." else "No Risky Apps Found.") in Host.texts(activity) }, millis = 15_000))
        }
        assertTrue(Host.texts(activity).contains("100 %"))
    }
}
