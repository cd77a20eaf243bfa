package com.evvelio.supernova

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Secure Me's review of apps' permissions by category (route ReviewApps), on the phone of stubs/data/packages.json. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w411dp-h2400dp") // a tall screen: the whole list is laid out at once
class ReviewAppsTest {
    private val names = listOf("Audio Recorder Pro", "Chrome", "Firefox", "WhatsApp", "Free VPN Unlimited", "Super Cleaner")

    private fun listed(activity: MainActivity) = Host.texts(activity).filter { it in names }

    private fun assertListed(activity: MainActivity, expected: List<String>) = assertEquals(Host.texts(activity).toString(), expected, listed(activity))

    @Test
    fun tabsPerCategoryStartingOnTheGivenOneWithSearchSortAndTheSheet() {
        val activity = signedIn()
        activity.navController!!.navigate(Screen.SM_Review.passfilter("Sms \uD83D\uDCAC"))
        Host.settle({ "WhatsApp" in Host.texts(activity) })
        assertTrue(Host.texts(activity).containsAll(listOf("Mic", "Camera", "Contacts", "Sms")))
        // Non-system apps rated 4.0 or lower holding the category's permission: only WhatsApp sends SMS
        assertListed(activity, listOf("WhatsApp"))
        Host.click(activity, "Camera")
        assertListed(activity, listOf("Free VPN Unlimited", "WhatsApp"))
        Host.click(activity, "Mic")
        assertListed(activity, listOf("Audio Recorder Pro", "Free VPN Unlimited", "WhatsApp"))
        // Sort by rating, lowest first
        Host.click(activity, "Sort Icon")
        assertListed(activity, listOf("Free VPN Unlimited", "Audio Recorder Pro", "WhatsApp"))
        Host.type(activity, 0, "audio")
        assertListed(activity, listOf("Audio Recorder Pro"))
        // The app's sheet
        Host.click(activity, "View Details")
        Host.settle({ "Details of 15 Permission(s)." in Host.texts(activity) })
        assertTrue(Host.texts(activity).containsAll(listOf("com.audiorec.pro", "Revoke\nPermissions", "Uninstall")))
    }
}
