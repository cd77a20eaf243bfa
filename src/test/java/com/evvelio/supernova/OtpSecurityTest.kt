/*
 * Checks the OTP security screen with call permission granted. A carrier is chosen from the SIM
 * provider picker, and each "Proceed with Step N" tap starts an ACTION_CALL with that carrier's
 * code for the step. Choosing another carrier starts again from step 1. After the last step, the
 * "Your OTPs Are Safe" button dials nothing and returns to the Login route.
 */
package com.evvelio.supernova

import android.Manifest
import android.content.Intent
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
class OtpSecurityTest {
    @Test
    fun eachStepDialsTheChosenCarriersCodeInOrderAndTheLastStepGoesBack() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        // Granted before launch, so the screen shows the carrier picker rather than the permission
        // warning.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val activity = Host.launch()
        // Waiting for the first screen makes sure the nav controller exists before navigating.
        Host.settle({ "Login Screen" in Host.texts(activity) })
        activity.navController!!.navigate(Screen.OTPSecurity.route)
        assertTrue(Host.settle({ "Select SIM Provider" in Host.texts(activity) }))
        assertTrue("Call Permission Required" !in Host.texts(activity))
        // Drains every started activity and keeps the last call, so each check sees only calls
        // since the one before; null when none.
        fun dialed(): String? = generateSequence { shadowOf(app).nextStartedActivity }
            .lastOrNull { it.action == Intent.ACTION_CALL }?.data?.toString()
        fun choose(carrier: String) {
            Host.click(activity, "Select SIM Provider")
            Host.click(activity, carrier)
        }

        choose("Jio")
        Host.click(activity, "Proceed with Step 1")
        // Jio's first step dials *402.
        assertEquals("tel:*402", dialed())
        // another carrier starts its own codes from the first step; '#' goes URL-encoded
        choose("Airtel")
        // Airtel has four steps; each code's '#' appears as %23 in the tel: URI.
        for ((step, code) in listOf("%23%2361%23", "%23%2362%23", "%23%2367%23", "%23%2321%23").withIndex()) {
            Host.click(activity, "Proceed with Step ${step + 1}")
            assertEquals("tel:$code", dialed())
        }
        assertTrue(Host.texts(activity).toString(), "Your OTPs Are Safe" in Host.texts(activity))
        Host.click(activity, "Your OTPs Are Safe")
        // The final button starts no call.
        assertEquals(null, dialed())
        assertEquals(Screen.Login.route, activity.navController?.currentDestination?.route)
    }
}
