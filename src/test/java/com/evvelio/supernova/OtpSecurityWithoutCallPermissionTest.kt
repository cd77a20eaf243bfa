/*
 * Checks the OTP security screen without call permission. The permission warning replaces the
 * carrier picker. Tapping it starts the system's app details settings for this package, and
 * navigation ends on the Login route.
 */
package com.evvelio.supernova

import android.net.Uri
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class OtpSecurityWithoutCallPermissionTest {
    @Test
    fun theWarningCardLeadsToTheAppSettings() {
        // No CALL_PHONE is granted here, unlike the test with permission.
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Host.launch()
        Host.settle({ "Login Screen" in Host.texts(activity) })
        activity.navController!!.navigate(Screen.OTPSecurity.route)
        assertTrue(Host.settle({ "Call Permission Required" in Host.texts(activity) }))
        assertTrue("Select SIM Provider" !in Host.texts(activity))
        Host.click(activity, "Please Allow Call Permission.")
        // Drains every started activity; other activities may be started too, so any match passes.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any {
            // The settings page must be this app's own: package:<packageName>.
            it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS && it.data == Uri.fromParts("package", app.packageName, null)
        })
        assertEquals(Screen.Login.route, activity.navController?.currentDestination?.route)
    }
}
