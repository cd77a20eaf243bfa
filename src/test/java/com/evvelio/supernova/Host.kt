package com.evvelio.supernova

import android.Manifest
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServer

/**
 * The host's part for tests and the start command: the phone's key store, the stand-in backends
 * and the settings that point the app's clients at them.
 */
object Host {
    fun prepare() {
        // Install-time permissions of the manifest, granted as the package installer would; with a lazy
        // application this happens before MainApplication starts.
        val installTime = arrayOf(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.QUERY_ALL_PACKAGES, Manifest.permission.REQUEST_DELETE_PACKAGES
        )
        ShadowInstrumentation::class.java.getDeclaredMethod("grantPermissions", Array<String>::class.java)
            .apply { isAccessible = true }
            .invoke(shadowOf(InstrumentationRegistry.getInstrumentation()), installTime)
        AndroidKeyStoreStandIn.install()
        val base = StandInServer.start()
        for (backend in listOf("hibp", "holehe", "idmsa", "scanner", "whois")) System.setProperty("supernova.$backend.url", base)
        // The application starts, then the manifest's content providers, as the system starts them.
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /** Runs the main looper until the condition holds (or 10 s pass), letting background work finish. */
    fun settle(until: () -> Boolean = { false }, millis: Long = 10_000): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return true
            Thread.sleep(20)
        }
        return until()
    }
}
