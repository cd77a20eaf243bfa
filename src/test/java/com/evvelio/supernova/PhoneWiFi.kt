package com.evvelio.supernova

import android.Manifest
import android.app.Activity
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo

/** The app from the launcher, settled on its first screen. */
internal fun launchApp(): MainActivity {
    Host.prepare()
    val activity = Host.launch()
    Host.settle({ "Login Screen" in Host.texts(activity) })
    return activity
}

/** The activity a click opened: the last one started, past the system's own (account chooser, permission dialog: they name their package). */
internal fun opened(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.last { it.`package` == null }

/** The phone's Wi-Fi as Robolectric's Wi-Fi and connectivity services hold it. */
internal object PhoneWiFi {
    /** The active network's transport: Wi-Fi (its router 192.168.1.1 gave the address), or the mobile network. */
    fun transport(activity: Activity, wifi: Boolean) {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // DHCP keeps the address little-endian
        shadowOf(activity.getSystemService(WifiManager::class.java)!!).setDhcpInfo(DhcpInfo().apply { gateway = if (wifi) 0x0101A8C0 else 0 })
    }

    /** On Wi-Fi, joined to "Home" at the BSSID, which the last scan saw with these capabilities. */
    fun join(activity: Activity, bssid: String, capabilities: String) {
        val wifi = shadowOf(activity.getSystemService(WifiManager::class.java)!!)
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home"); shadowOf(it).setBSSID(bssid) })
        wifi.setScanResults(listOf(ShadowScanResult.newInstance("Home", bssid, capabilities, -50, 2412)))
        transport(activity, true)
    }
}

/** Location allowed, joined to "Home" (WPA2-PSK) at 0a:1b:2c:3d:4e:5f, on the Wi-Fi screen. */
internal fun onWiFiScreen(capabilities: String = "[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]"): MainActivity {
    val activity = launchApp()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    PhoneWiFi.join(activity, "0a:1b:2c:3d:4e:5f", capabilities)
    activity.navController!!.navigate(Screen.WiFi.route)
    return activity
}
