/*
 * Moves the Wi-Fi screen through seven connections, one for each capabilities string, and checks
 * each one's score, its SAFE or UNSAFE label, and that the saved history keeps its security
 * string. Each round joins a new BSSID and reloads the Wi-Fi info. It then waits until the active
 * connection is that BSSID before reading the score, so a stale score from the last round is never
 * checked.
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
class WiFiScoreRulesTest {
    @Test
    fun eachSecurityGetsItsScoreAndLandsInTheHistory() {
        val activity = onWiFiScreen()
        val rules = listOf("[WEP][ESS]" to 0.5f, "[WPA-PSK-TKIP][ESS]" to 1f, "[WPA-AES-CCMP][ESS]" to 2f, "[WPA2-PSK-CCMP][ESS]" to 3f,
            "[WPA2-EAP-CCMP][ESS]" to 4f, "[WPA3-SAE-CCMP][ESS]" to 5f, "[ESS]" to 0f)
        // Index i picks the BSSID ending in 0i; for example, the open "[ESS]" network is
        // 0a:1b:2c:3d:4e:06.
        rules.forEachIndexed { i, (capabilities, score) ->
            PhoneWiFi.join(activity, "0a:1b:2c:3d:4e:0$i", capabilities)
            Views.WifiView.loadWiFiInfo(activity)
            assertTrue(capabilities, Host.settle({ Views.WifiView.activeConnection.value?.bssid == "0a:1b:2c:3d:4e:0$i" }))
            assertEquals(capabilities, score, Views.WifiView.score.value)
            // The expected label follows the score: 3 or more is SAFE, so WPA2-PSK (3) is SAFE and
            // WPA-AES (2) is UNSAFE.
            assertTrue(capabilities, Host.settle({ (if (score >= 3) "SAFE" else "UNSAFE") in Host.texts(activity) }))
        }
        val kept = runBlocking { WiFiHistoryDB.getInstance(activity).wifiDao().getSavedConnections() }.associate { it.bssid to it.security }
        rules.forEachIndexed { i, (capabilities, _) -> assertEquals(capabilities, kept["0a:1b:2c:3d:4e:0$i"]) }
    }
}
