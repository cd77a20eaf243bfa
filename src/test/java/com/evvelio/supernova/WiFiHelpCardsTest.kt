/*
 * Opens the More Help grid from the Wi-Fi screen and goes through eight cards in order. For each
 * one it scrolls the grid to the card, opens its popup, checks the step number and a line of text,
 * then closes it with "Got It".
 */
package com.evvelio.supernova

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WiFiHelpCardsTest {
    @Test
    fun eachWpa3HelpCardOpensItsPopup() {
        val activity = onWiFiScreen()
        // The label's two trailing spaces are part of the match.
        assertTrue(Host.settle({ "More Help  " in Host.texts(activity) }))
        Host.click(activity, "More Help  ")
        // Order matters: the pair at index i sits at grid index i, and its popup reads Step i + 1.
        val cards = listOf("Review Settings" to "Review Current Security Settings", "Wireless Settings" to "Navigate to Wireless Settings",
            "Current Mode" to "It should be set to WPA2 with PSK security.", "Select Suitable Encryption" to "Choose WPA3 Personal",
            "Check Compatibility" to "Review Current Security Settings", "Set Password" to "Set a Strong Password",
            "Save Changes" to "•\tSave the new settings and wait for the router to apply the changes and restart if necessary.",
            "Reconnect Devices" to "•\tVerify that everything is working correctly.")
        cards.forEachIndexed { i, (title, popup) ->
            val grid = Host.nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            grid.config[SemanticsActions.ScrollToIndex].action!!.invoke(i)
            assertTrue(title, Host.settle({ title in Host.texts(activity) }))
            Host.click(activity, title)
            assertTrue(title, Host.settle({ Host.texts(activity).containsAll(listOf("Step ${i + 1}", popup)) }))
            Host.click(activity, "Got It")
            // Waits until the popup is gone before the next card is scrolled to.
            assertTrue(title, Host.settle({ "Step ${i + 1}" !in Host.texts(activity) }))
        }
    }
}
