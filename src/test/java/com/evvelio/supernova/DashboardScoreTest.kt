package com.evvelio.supernova

import android.Manifest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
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
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DashboardScoreTest {
    @Test
    fun theRingShowsTheMeanOfTheAppsWifiAndBreachScores() {
        Host.prepare()
        Host.installPackages()
        val app = RuntimeEnvironment.getApplication()
        val activity = Host.launch()
        Host.signIn(activity, "test@example.com", "Tess")
        // the ring's number animates: it must hold once the animation is over
        val ring = { v: String -> Host.settle({ v in Host.texts(activity) }); Host.settle(millis = 2000); v in Host.texts(activity) }
        // the tiles' grid scrolls inside the list
        val tile = { i: Int, text: String ->
            Host.nodes(activity).filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }[1]
                .config[SemanticsActions.ScrollToIndex].action!!.invoke(i)
            Host.settle(millis = 300)
            Host.click(activity, text)
        }
        // apps: 3 of 7 user-installed, 2 of 7 risky: 5 - (5/14)*5 = 3.21; no Wi-Fi connection counts 3; breaches not yet looked up: 0
        assertTrue(Host.texts(activity).toString(), ring("2.08"))
        // the breach report looks the email up: two breaches, none handled, 5 / 3
        tile(4, "Data Breach\nSecurity")
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(Host.texts(activity).toString(), ring("2.63"))

        // the user joins a WPA3 network (5) and opens the Wi-Fi tile, which reads it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = app.getSystemService(WifiManager::class.java)
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID("aa:bb:cc:dd:ee:ff") })
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { BSSID = "aa:bb:cc:dd:ee:ff"; SSID = "Home"; capabilities = "[WPA3-SAE-CCMP][ESS]" }))
        tile(1, "WiFi\nSecurity")
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(Host.texts(activity).toString(), ring("3.3"))

        Host.click(activity, "Secure Your Phone")
        assertEquals(Screen.SecureMe.route, activity.navController?.currentDestination?.route)
    }
}
