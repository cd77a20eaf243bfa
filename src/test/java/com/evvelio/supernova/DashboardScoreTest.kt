package com.evvelio.supernova

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.evvelio.supernova.dto.data.Views
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val app = RuntimeEnvironment.getApplication()
        // a side-loaded app next to the app itself: half the apps are user-installed, so the apps score is 3.75
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.sideloaded"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.sideloaded"; enabled = true }
        })
        shadowOf(app.packageManager).setInstallSourceInfo("com.example.sideloaded", "com.example.installer", "com.example.installer")
        // signed in with an email the breach lookup knows in two breaches, none handled: 5 / 3
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("test@example.com", "secret")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        // no Wi-Fi connection counts 3: (3.75 + 3 + 1.67) / 3 = 2.81
        assertTrue(drawnTexts(activity).toString(), Host.settle({ "2.81" in drawnTexts(activity) }))
        assertEquals(Screen.Home.route, activity.navController?.currentDestination?.route)

        // a WPA3 network scores 5: (3.75 + 5 + 1.67) / 3 = 3.48
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = app.getSystemService(WifiManager::class.java)
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID("aa:bb:cc:dd:ee:ff") })
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { BSSID = "aa:bb:cc:dd:ee:ff"; SSID = "Home"; capabilities = "[WPA3-SAE-CCMP][ESS]" }))
        Views.WifiView.loadWiFiInfo(activity)
        assertTrue(drawnTexts(activity).toString(), Host.settle({ "3.48" in drawnTexts(activity) }))
    }
}
