/*
 * Reads the Wi-Fi gateway from DHCP info and publishes its dotted address into routerIpState, but
 * only while the shared Wi-Fi flag is true.
 */
package com.evvelio.supernova.ui.screens

import android.content.Context
import android.net.wifi.WifiManager
import androidx.compose.runtime.MutableState
import java.math.BigInteger
import java.net.InetAddress
import java.net.UnknownHostException

internal fun loadRouterIp(
    ctx: Context,
    wifiState: MutableState<Boolean>,
    routerIpState: MutableState<String>
) {
    if (isWifiConnected(wifiState)) {
        // The DHCP gateway is stored little-endian, so the bytes are reversed into address order.
        val gatewayParts = BigInteger.valueOf(
            (ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager).dhcpInfo.gateway.toLong()
        ).toByteArray().reversed()
        // Example: gateway 0x0101A8C0 becomes bytes C0 A8 01 01, which is 192.168.1.1.
        // getByAddress throws UnknownHostException unless the array holds 4 or 16 bytes; the
        // exception is printed and routerIpState keeps its old value.
        try {
            setRouterIp(
                routerIpState,
                InetAddress.getByAddress(gatewayParts.toByteArray()).hostAddress
            )
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
    }
}

internal fun isWifiConnected(wifiState: MutableState<Boolean>) = wifiState.value

internal fun setRouterIp(routerIpState: MutableState<String>, ip: String) { routerIpState.value = ip }
