/*
 * Keeps a shared Wi-Fi flag in step with system network callbacks. For each available or lost
 * network, the callback queries its current capabilities from the ConnectivityManager and writes
 * the result through setWifiConnected.
 */
package com.evvelio.supernova.ui.screens

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState

internal class WiFiScreenNetworkCallback(
    private val manager: ConnectivityManager,
    private val wifiState: MutableState<Boolean>
) : ConnectivityManager.NetworkCallback() {
    /**
     * Sets the flag to true only when capabilities are known and include Wi-Fi transport; null
     * capabilities count as not Wi-Fi.
     */
    override fun onAvailable(network: Network): Unit = super.onAvailable(network).also {
        setWifiConnected(
            wifiState, manager.getNetworkCapabilities(network)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        )
    }

    override fun onLost(network: Network): Unit = super.onLost(network).also {
        // Cases: a lost Wi-Fi network or null capabilities write false, while a lost network known
        // to lack Wi-Fi transport writes true.
        setWifiConnected(
            wifiState, !(manager.getNetworkCapabilities(network)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: true)
        )
    }
}

internal fun setWifiConnected(wifiState: MutableState<Boolean>, connected: Boolean) { wifiState.value = connected }
