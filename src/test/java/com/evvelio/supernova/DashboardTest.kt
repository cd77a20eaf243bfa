/*
 * Signs a user in, waits for the home list, then walks the quick tiles, a follow-us link and an
 * advice card. Each of the six tiles must navigate to its Screen route, and the back stack is then
 * popped to Home so the next tile starts from the same list. Scrollable lists are looked up by
 * their semantics on every use, with index 0 taken as the outer list and index 1 as the tile grid.
 */
package com.evvelio.supernova

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
class DashboardTest {
    @Test
    fun homeShowsThePhoneSheetTilesAdviceCardsAndFollowUsLinks() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Host.launch()
        Host.signIn(activity)
        assertTrue(Host.texts(activity).toString(), Host.settle({ "QUICK TILES" in Host.texts(activity) }))
        // a user without a phone number is asked for one in the sheet
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(listOf("of 5", "Secure Your Phone", "Please Add Phone")))

        // each tile opens its route (the tiles' grid scrolls inside the list)
        val lists = { Host.nodes(activity).filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.config.getOrNull(SemanticsActions.ScrollToIndex) != null } }
        // Each tile's index in this list is also its position in the grid, so ScrollToIndex(i)
        // brings tile i into view before it is clicked.
        for ((i, tile) in listOf("Scan\nQR Code" to Screen.QR, "WiFi\nSecurity" to Screen.WiFi, "Scan\nWebsite" to Screen.ScanURL,
                "OTP\nSecurity" to Screen.OTPSecurity, "Data Breach\nSecurity" to Screen.HIBP, "App\nPermissions" to Screen.Permissions).withIndex()) {
            lists()[1].config[SemanticsActions.ScrollToIndex].action!!.invoke(i)
            Host.settle(millis = 300)
            Host.click(activity, tile.first)
            assertEquals(tile.second.route, activity.navController?.currentDestination?.route)
            // With inclusive set to false, Home stays on the stack, and the settle below waits for
            // its tiles to come back.
            activity.navController!!.popBackStack(Screen.Home.route, false)
            assertTrue(Host.settle({ "QUICK TILES" in Host.texts(activity) }))
        }
        val list = { lists()[0] }

        // the follow-us links open their pages
        list().config[SemanticsActions.ScrollToIndex].action!!.invoke(4)
        // Index 4 of the outer list was scrolled to first, so the links are laid out before the
        // click.
        Host.settle({ "Follow Us" in Host.texts(activity) })
        Host.click(activity, "LinkedIn Icon")
        // nextStartedActivity returns the intent the click started, so its action and URL can be
        // checked.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("https://linkedin.example/company/sample-company/about/", sent.dataString)

        // the advice cards come from the Realtime Database; a card with a video opens its story
        list().config[SemanticsActions.ScrollToIndex].action!!.invoke(3)
        // Index 3 of the outer list holds the advice cards, which can appear after the scroll, so
        // the card text is awaited.
        assertTrue(Host.texts(activity).toString(), Host.settle({ "Use a password manager" in Host.texts(activity) }))
        Host.click(activity, "Use a password manager")
        assertEquals(Screen.Story.route, activity.navController?.currentDestination?.route)
        assertTrue(Host.texts(activity).toString(), Host.settle({ "One strong, unique password per site" in Host.texts(activity) }))
    }
}
