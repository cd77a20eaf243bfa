/*
 * Reads the active Wi-Fi connection when it is created and stores it through WiFiHistoryRepo. It
 * then exposes the repo's connection and score flows read-only. loadWiFiInfo finds the scan result
 * whose BSSID matches the connected one, takes its capabilities string, and passes a
 * WiFiConnectionInfo marked true to setCurrent.
 */
package com.evvelio.supernova.dao.db

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import com.evvelio.supernova.dto.WiFiConnectionInfo
import kotlinx.coroutines.flow.asStateFlow

open class WiFiConnectionViewModel(private val wifiRepo: WiFiHistoryRepo, ctx: Context): ViewModel() {

    /**
     * This runs before the flow properties below are set. It only touches wifiRepo, which is
     * already assigned.
     */
    init {
        loadWiFiInfo(ctx)
    }

    val activeConnection = wifiRepo.activeCxn.asStateFlow()
    val score = wifiRepo.score.asStateFlow()

    fun loadWiFiInfo(ctx: Context){
        val wifiManager = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Connection details are only read when location permission is granted
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            try {
                val current = wifiManager.connectionInfo
                // first throws when no scan result has the connected BSSID, such as after a stale
                // scan. The catch below then prints the error, and the repo keeps its previous
                // connection.
                val cxn = wifiManager.scanResults
                    .first { it.BSSID == current.bssid }.let {
                            WiFiConnectionInfo(
                                current.bssid,
                                current.ssid,
                                it.capabilities,
                                true
                            )
                }
                wifiRepo.setCurrent(cxn)
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
