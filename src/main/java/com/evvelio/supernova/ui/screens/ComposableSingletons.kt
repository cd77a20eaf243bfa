package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter

// Static composable lambdas shared by the screens.
object ComposableSingletons {
    /**
     * Each lambda is built once when this object loads, so every caller gets the same instance on
     * each recomposition. The properties are `var`, so assigning a new lambda changes every screen
     * that reads it.
     */
    object UserProfileKt {
        /**
         * The grey tint is fixed and does not follow the Material colour scheme, so it stays the
         * same in light and dark themes.
         */
        internal var lambda_1: @Composable () -> Unit = {
            Icon(
                painter = rememberVectorPainter(Icons.Filled.Close),
                contentDescription = "Close",
                tint = Color(0xFF444444),
            )
        }
        /**
         * Forwards its ColumnScope receiver as `this`, so UserProfileLambda2 can use column-only
         * modifiers of the caller's Column.
         */
        internal var lambda_2: @Composable ColumnScope.() -> Unit = {
            UserProfileLambda2(this)
        }
        internal var lambda_3: @Composable () -> Unit = {
            GoldenButtonSlab(
                text = "Renews on Sat Sep 07",
                onClick = { },
            )
        }
    }

    object WiFiScanScreenKt {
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
                shortTitle = "Review Settings",
                accessibilityContentDescription = "Access the router’s web interface and log in with admin credentials.",
                fullInstructionTitle = "Review Current Security Settings",
                instructionDetailsShort = "•\tAccess your router’s settings using \"Open Settings ↗\" button above.\n" +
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
                shortTitle = "Wireless Settings",
                accessibilityContentDescription = "Navigate to the wireless or Wi-Fi settings section.",
                fullInstructionTitle = "Navigate to Wireless Settings",
                instructionDetailsShort = "•\tGo to the wireless or Wi-Fi settings section.\n" +
                    "This is typically found in the main menu or under advanced settings.",
                stepNumber = 2,
            )
        }
        internal var helpSuitableEncryption: @Composable LazyGridItemScope.() -> Unit = {
            HelpBannerCard(
                shortTitle = "Select Suitable Encryption",
                accessibilityContentDescription = "Choose WPA3 Personal for the highest security.",
                fullInstructionTitle = "Choose WPA3 Personal",
                instructionDetailsShort = "•\tSelect WPA3 Personal from the dropdown menu to ensure the highest level of security for compatible devices.",
                stepNumber = 4,
            )
        }
        internal var helpCompatibility: @Composable LazyGridItemScope.() -> Unit = {
            HelpBannerCard(
                shortTitle = "Check Compatibility",
                accessibilityContentDescription = "Consider Compatibility",
                fullInstructionTitle = "Review Current Security Settings",
                instructionDetailsShort = "•\tTo maintain compatibility with older devices, consider selecting WPA2/WPA3 Transitional\n" +
                    "This setting allows devices that support WPA3 to use it, while others will use WPA2.",
                stepNumber = 5,
            )
        }
        internal var helpSetPassword: @Composable LazyGridItemScope.() -> Unit = {
            HelpBannerCard(
                shortTitle = "Set Password",
                accessibilityContentDescription = "Create a strong, unique password for the network.",
                fullInstructionTitle = "Set a Strong Password",
                instructionDetailsShort = "•\tCreate a strong, unique password for your network.\n" +
                    "Combine upper and lower case letters, numbers, and special characters.",
                stepNumber = 6,
            )
        }
        internal var helpSaveChanges: @Composable LazyGridItemScope.() -> Unit = {
            HelpBannerCard(
                shortTitle = "Save Changes",
                accessibilityContentDescription = "Save the new settings and let the router restart if needed.",
                fullInstructionTitle = "Save Changes",
                instructionDetailsShort = "•\tSave the new settings and wait for the router to apply the changes and restart if necessary.",
                stepNumber = 7,
            )
        }
        internal var helpReconnectDevices: @Composable LazyGridItemScope.() -> Unit = {
            HelpBannerCard(
                shortTitle = "Reconnect Devices",
                accessibilityContentDescription = "Reconnect all devices to the network and verify functionality.",
                fullInstructionTitle = "Reconnect Devices",
                instructionDetailsShort = "•\tReconnect all Wi-Fi devices to the network using the new security settings.\n" +
                    "•\tVerify that everything is working correctly.",
                stepNumber = 8,
            )
        }
    }
}
