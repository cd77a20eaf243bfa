package com.evvelio.supernova

import android.Manifest
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.evvelio.supernova.dao.db.WiFiHistoryDB
import com.evvelio.supernova.dto.data.Views
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WiFiScreenTest {
    private val bssid = "0a:1b:2c:3d:4e:5f"
    private val wpa2 = "[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]"

    /** Location allowed, joined to a WPA2 network, on the Wi-Fi screen. */
    private fun onWiFiScreen(): MainActivity {
        val activity = launchApp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PhoneWiFi.join(activity, bssid, wpa2)
        activity.navController!!.navigate(Screen.WiFi.route)
        return activity
    }

    @Test
    fun theConnectedNetworkIsScoredShownAndKeptInTheHistory() {
        val activity = onWiFiScreen()
        val shown = listOf("3", "Home", "SAFE", "Your WiFi Router uses WPA2 with PSK security. which is safe.", "BSSID: $bssid")
        Host.settle({ Host.texts(activity).containsAll(shown) })
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(shown))
        // the Dashboard's Wi-Fi part reads this score
        assertEquals(3f, Views.WifiView.score.value)
        assertEquals(wpa2, runBlocking { WiFiHistoryDB.getInstance(activity).wifiDao().findBSSID(bssid) }?.security)
    }

    @Test
    fun eachSecurityGetsItsScoreAndLandsInTheHistory() {
        val activity = onWiFiScreen()
        val rules = listOf("[WEP][ESS]" to 0.5f, "[WPA-PSK-TKIP][ESS]" to 1f, "[WPA-AES-CCMP][ESS]" to 2f, wpa2 to 3f,
            "[WPA2-Enterprise-CCMP][ESS]" to 4f, "[WPA3-SAE-CCMP][ESS]" to 5f, "[ESS]" to 0f)
        rules.forEachIndexed { i, (capabilities, score) ->
            PhoneWiFi.join(activity, "0a:1b:2c:3d:4e:0$i", capabilities)
            Views.WifiView.loadWiFiInfo(activity)
            assertTrue(capabilities, Host.settle({ Views.WifiView.activeConnection.value?.bssid == "0a:1b:2c:3d:4e:0$i" }))
            assertEquals(capabilities, score, Views.WifiView.score.value)
            assertTrue(capabilities, Host.settle({ (if (score >= 3) "SAFE" else "UNSAFE") in Host.texts(activity) }))
        }
        val kept = runBlocking { WiFiHistoryDB.getInstance(activity).wifiDao().getSavedConnections() }.associate { it.bssid to it.security }
        rules.forEachIndexed { i, (capabilities, _) -> assertEquals(capabilities, kept["0a:1b:2c:3d:4e:0$i"]) }
    }

    @Test
    fun theRouterButtonOpensTheGatewaysPageWithTheTip() {
        val activity = onWiFiScreen()
        assertTrue(Host.settle({ "Open Settings ↗" in Host.texts(activity) }))
        Host.click(activity, "Open Settings ↗")
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("http://192.168.1.1", page.dataString)
        assertEquals("TIP: Use \"admin\" for both user & password!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachWpa3HelpCardOpensItsPopup() {
        val activity = onWiFiScreen()
        assertTrue(Host.settle({ "More Help  " in Host.texts(activity) }))
        Host.click(activity, "More Help  ")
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
            assertTrue(title, Host.settle({ "Step ${i + 1}" !in Host.texts(activity) }))
        }
    }
}
