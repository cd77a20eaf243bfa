/*
 * Opens Secure Me's checklist from the signed-in start through "Secure Your Phone" and checks its
 * card texts. It then clicks a permission matrix entry and checks that navigation reaches
 * SM_Review with that entry passed as the "review" argument.
 */
package com.evvelio.supernova

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Secure Me's checklist, on the phone of stubs/data/packages.json. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w411dp-h2400dp") // a tall screen: the whole list is laid out at once
class SecureMeTest {
    @Test
    fun checklistCardsCountRiskyAppsAndAMatrixEntryOpensItsReview() {
        val activity = signedIn()
        Host.click(activity, "Secure Your Phone")
        Host.settle({ "Uninstall 2 High Risk Apps." in Host.texts(activity) })
        val texts = Host.texts(activity)
        // Multi-line card texts are single entries joined by "\n".
        assertTrue(texts.toString(), texts.containsAll(listOf("Your Security Checklist", "Secure With Two-Factor", "Applications Safety",
            "Review Apps Asking Unnecessary Permissions", "Prevent Data Collection in Apps.\nReview Permissions Requested by 3 Apps.")))
        // A matrix entry opens the review on its category
        Host.click(activity, "Sms \uD83D\uDCAC")
        // Both the route and a listed app are waited for, so the review has loaded before its
        // argument is read.
        Host.settle({ activity.navController!!.currentDestination?.route == Screen.SM_Review.route && "WhatsApp" in Host.texts(activity) })
        // The argument is the clicked label verbatim, emoji included.
        assertEquals("Sms \uD83D\uDCAC", activity.navController!!.currentBackStackEntry!!.arguments!!.getString("review"))
    }
}
