package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Static composable lambdas of the Wi-Fi screen.
@Suppress("ktlint")
object WiFiScanScreenLambdas {
    /**
     * fillMaxWidth makes the text take the full width of the row it is placed in. The colour
     * is fixed to cyan rather than read from the theme.
     */
    internal var gotItLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Got It",
            modifier = Modifier.fillMaxWidth(),
            color = Color.Cyan,
        )
    }
    internal var dataSafetyPreambleText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "MobiArmour Never Uses the GPS Hardware. Only WiFi.",
            style = MaterialTheme.typography.labelMedium,
        )
    }
    /**
     * MaterialTheme is read when the lambda composes, so this colour follows whichever theme
     * encloses the call site.
     */
    internal var locationRequiredText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "Location Services & Permission are Required to Determine WiFi Encryption & DHCP Settings Due to Platform Restrictions.",
            color = MaterialTheme.colorScheme.primary,
        )
    }
    internal var turnWifiOnText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Turn WiFi On ↗",
            color = MaterialTheme.colorScheme.primary,
        )
    }
    internal var turnLocationOnText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Turn Location On 📍",
            color = MaterialTheme.colorScheme.primary,
        )
    }
    /**
     * Children are laid out in order, so the icon follows the label (to its right in
     * left-to-right layouts).
     */
    internal var retryButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Retry",
        )
        Icon(
            imageVector = Icons.Filled.RestartAlt,
            contentDescription = "Reload",
        )
    }
    /**
     * stepNumber is passed as a literal, not taken from the grid position. Reordering or
     * removing these items leaves each card's number unchanged.
     */
    internal var helpReviewSettings: @Composable LazyGridItemScope.() -> Unit = {
        HelpBannerCard(
            title = "Review Settings",
            text = "Access the router’s web interface and log in with admin credentials.",
            popupTitle = "Review Current Security Settings",
            popupText = "•\tAccess your router’s settings using \"Open Settings ↗\" button above.\n" +
                "•\tLog in with your admin credentials.",
            stepNumber = 1,
        )
    }
    /**
     * In instructionDetailsShort, "•\t" starts a bulleted line and "\n" breaks lines. A
     * following line with no bullet reads as part of the item above it.
     */
    internal var helpWirelessSettings: @Composable LazyGridItemScope.() -> Unit = {
        HelpBannerCard(
            title = "Wireless Settings",
            text = "Navigate to the wireless or Wi-Fi settings section.",
            popupTitle = "Navigate to Wireless Settings",
            popupText = "•\tGo to the wireless or Wi-Fi settings section.\n" +
                "This is typically found in the main menu or under advanced settings.",
            stepNumber = 2,
        )
    }
    internal var helpSuitableEncryption: @Composable LazyGridItemScope.() -> Unit = {
        HelpBannerCard(
            title = "Select Suitable Encryption",
            text = "Choose WPA3 Personal for the highest security.",
            popupTitle = "Choose WPA3 Personal",
            popupText = "•\tSelect WPA3 Personal from the dropdown menu to ensure the highest level of security for compatible devices.",
            stepNumber = 4,
        )
    }
    internal var helpCompatibility: @Composable LazyGridItemScope.() -> Unit = {
        HelpBannerCard(
            title = "Check Compatibility",
            text = "Consider Compatibility",
            popupTitle = "Review Current Security Settings",
            popupText = "•\tTo maintain compatibility with older devices, consider selecting WPA2/WPA3 Transitional\n" +
                "This setting allows devices that support WPA3 to use it, while others will use WPA2.",
            stepNumber = 5,
        )
    }
    internal var helpSetPassword: @Composable LazyGridItemScope.() -> Unit = {
        HelpBannerCard(
            title = "Set Password",
            text = "Create a strong, unique password for the network.",
            popupTitle = "Set a Strong Password",
            popupText = "•\tCreate a strong, unique password for your network.\n" +
                "Combine upper and lower case letters, numbers, and special characters.",
            stepNumber = 6,
        )
    }
    internal var helpSaveChanges: @Composable LazyGridItemScope.() -> Unit = {
        HelpBannerCard(
            title = "Save Changes",
            text = "Save the new settings and let the router restart if needed.",
            popupTitle = "Save Changes",
            popupText = "•\tSave the new settings and wait for the router to apply the changes and restart if necessary.",
            stepNumber = 7,
        )
    }
    internal var helpReconnectDevices: @Composable LazyGridItemScope.() -> Unit = {
        HelpBannerCard(
            title = "Reconnect Devices",
            text = "Reconnect all devices to the network and verify functionality.",
            popupTitle = "Reconnect Devices",
            popupText = "•\tReconnect all Wi-Fi devices to the network using the new security settings.\n" +
                "•\tVerify that everything is working correctly.",
            stepNumber = 8,
        )
    }
}
