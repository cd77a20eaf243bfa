/*
 * Shows a WiFi security summary inside a Column and, when a router address is known, a button that
 * opens the router's web page. One message string is built from the security family, variant,
 * score, SSID and BSSID. It is then split on newlines, and each non-empty line is rendered as its
 * own trimmed Text. Score and routerIP are read as Compose state, so the safety wording and
 * whether the button appears follow the caller's updates.
 */
package com.evvelio.supernova.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.evvelio.supernova.components.ActionableButton
import com.evvelio.supernova.dto.WiFiConnectionInfo

@Composable
internal 
fun ColumnScope.WiFiScreenInfoContent(
    family : String,
    variant : String,
    info : WiFiConnectionInfo,
    score: State<Float>,
    routerIP: MutableState<String>,
    ctx: Context
) {
    // A score of 3f or more reads "safe" and anything lower reads "unsafe"; for example, 2.5 gives
    // "unsafe". An empty variant drops the whole "with ... security." clause, so the sentence goes
    // straight from the family to "which is".
    val content =  "Your WiFi Router uses ${family}${
        if (variant.isNotEmpty())" with ${variant} security." else ""
    } which is ${
        if (score.value >= 3f) "safe" else "unsafe"
    }.\n" + "You can change the security to WPA3 by visiting the router's settings page.\n" + "Use the button below to open ${info.ssid}'s settings page.\n" + "BSSID: ${info.bssid}\n" + "Contact your wifi connection provider for assistance."

    content.split("\n").forEach { line ->
        if (line.isNotEmpty()) {
            Text(
                line.trim(), style = MaterialTheme.typography.bodyMedium
            )
        }
    }
    Spacer(Modifier.height(10.dp))
    if (routerIP.value.isNotEmpty()) {
        // Tapping opens the router page and shows the tip. The "Tip" button shows only the tip.
        ActionableButton(
            onClick = {
                ContextCompat.startActivity(ctx, Intent(Intent.ACTION_VIEW, Uri.parse("http://${routerIP.value}")), null)
                Toast.makeText(
                    ctx, "TIP: Use \"admin\" for both user & password!", Toast.LENGTH_LONG
                ).show()
            }, onAction = {
                Toast.makeText(
                    ctx, "TIP: Use \"admin\" for both user & password!", Toast.LENGTH_LONG
                ).show()
            }, previewText = "Open Settings ↗", actionText = "Tip"
        )
    }
    Spacer(Modifier.height(5.dp))
}
