/*
 * Checks the Wi-Fi screen's result for the connected network. It then checks that the score
 * reaches Views.WifiView and that the network's capabilities are stored in history under its
 * BSSID.
 */
package com.evvelio.supernova

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import com.evvelio.supernova.dao.db.WiFiHistoryDB
import com.evvelio.supernova.dto.data.Views
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WiFiCheckTest {
    @Test
    fun theConnectedNetworkIsScoredShownAndKeptInTheHistory() {
        val activity = onWiFiScreen()
        val shown = listOf("3", "Home", "SAFE", "Your WiFi Router uses WPA2 with PSK security. which is safe.", "BSSID: 0a:1b:2c:3d:4e:5f")
        // The settle result is not asserted; the next line fails with the screen texts as its
        // message.
        Host.settle({ Host.texts(activity).containsAll(shown) })
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(shown))
        // the Dashboard's Wi-Fi part reads this score
        assertEquals(3f, Views.WifiView.score.value)
        val kept = runBlocking { WiFiHistoryDB.getInstance(activity).wifiDao().findBSSID("0a:1b:2c:3d:4e:5f") }
        // History keeps the raw capabilities string, not the summary shown on screen.
        assertEquals("[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]", kept?.security)
    }
}
