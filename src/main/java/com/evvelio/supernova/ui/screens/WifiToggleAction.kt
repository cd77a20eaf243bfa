/*
 * Tries to turn Wi-Fi on. From API 29 it opens the system Wi-Fi settings panel for the user; below
 * that it enables Wi-Fi directly through WifiManager.
 */
package com.evvelio.supernova.ui.screens

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

internal class WifiToggleAction(private val ctx: Context) : () -> Unit {
    override fun invoke() {
        if (Build.VERSION.SDK_INT >= 29) ContextCompat.startActivity(ctx, Intent(Settings.Panel.ACTION_WIFI), null)
        else (ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
    }
}
