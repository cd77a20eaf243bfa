package com.evvelio.supernova

import android.Manifest
import android.net.ConnectivityManager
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WiFiTroubleshootTest {
    @Test
    fun withoutAnAccessPointTheScreenLeadsToWhatIsMissing() {
        val activity = launchApp()
        val app = RuntimeEnvironment.getApplication()
        PhoneWiFi.transport(activity, wifi = false)

        // location denied: the app's own settings page, and the screen closes
        activity.navController!!.navigate(Screen.WiFi.route)
        assertTrue(Host.settle({ "Please Allow Location Permission." in Host.texts(activity) }))
        assertTrue(Host.texts(activity).containsAll(listOf("Connect to WiFi.", "MobiArmour Never Uses the GPS Hardware. Only WiFi.")))
        Host.click(activity, "Please Allow Location Permission.")
        val appSettings = opened(activity)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.action)
        assertEquals("package:${app.packageName}", appSettings.dataString)
        assertEquals(Screen.Login.route, activity.navController!!.currentDestination?.route)

        // location allowed, Wi-Fi off: the Wi-Fi panel
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.navController!!.navigate(Screen.WiFi.route)
        assertTrue(Host.settle({ "WiFi Quick Settings" in Host.texts(activity) }))
        Host.click(activity, "WiFi Quick Settings")
        assertEquals(Settings.Panel.ACTION_WIFI, opened(activity).action)

        // Wi-Fi comes on, but no scan sees its access point (location services off): location settings
        PhoneWiFi.transport(activity, wifi = true)
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        assertTrue(Host.settle({ "Location Required" in Host.texts(activity) }))
        Host.click(activity, "Location Settings")
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened(activity).action)
        assertTrue(ShadowToast.showedToast("Please Turn On Location."))

        // with location on the scan sees it, and Try Again finds the connection
        PhoneWiFi.join(activity, "0a:1b:2c:3d:4e:5f", "[WPA2-PSK-CCMP][ESS]")
        Host.click(activity, "Try Again?")
        assertTrue(Host.settle({ "SAFE" in Host.texts(activity) }))
        // the screen listens for network changes once: leaving it and retrying let the earlier listeners go
        assertEquals(1, shadowOf(connectivity).networkCallbacks.count { it.javaClass.simpleName == "WiFiScreenNetworkCallback" })
    }
}
