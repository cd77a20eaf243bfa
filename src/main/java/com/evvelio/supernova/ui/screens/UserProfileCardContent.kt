/*
 * Draws a fixed card body: a title, then five feature rows, each pairing a filled Material icon
 * with a two-line caption. Nothing comes from parameters or state; only MaterialTheme colours,
 * typography and fonts are read, so the card follows the active theme. Every row repeats one
 * layout: an Icon and a Text that split the row width by weights 1 and 4. The Text is an annotated
 * string made of a bold heading span followed by a plain body span.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Declared as an extension on ColumnScope, so it can only be called from inside a ColumnScope
 * content lambda. Its children are placed in its own nested Column, not directly in the caller's.
 */
@Composable
fun ColumnScope.UserProfileCardContent() {
    // The inner padding comes from ButtonDefaults.ContentPadding. spacedBy(10.dp) puts 10dp
    // between every pair of children, and that includes the trailing Spacer.
    Column(
        Modifier
            .padding(ButtonDefaults.ContentPadding)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title uses displayMedium in the primary colour. The rows below use bodyLarge in the
        // tertiary colour, which separates the title from them.
        Text("Unlock Access to Security", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.displayMedium)
        // Both children are weighted, so the 10dp gap is taken out first and the rest is split
        // 1:4. For example, a 310dp row leaves 300dp, giving the icon 60dp and the text 240dp.
        // CenterVertically centres the icon against the taller, multi-line caption.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This weight is RowScope.weight, resolved from the enclosing Row and not from the
            // outer ColumnScope receiver.
            Icon(
                Icons.Filled.Key,
                contentDescription = "Lock Icon",
                modifier = Modifier.weight(1f)
            )
            // The colour, bodyLarge style and Justify alignment apply to the whole string. The
            // SpanStyle below overrides only size, weight and font family for the heading, so the
            // body span keeps bodyLarge.
            Text(
                text =
                    buildAnnotatedString {
                        // The newline sits inside the styled span, so the heading always ends its
                        // own line. fontFamily is read from headlineMedium during composition, so
                        // the heading takes the theme's headline font.
                        withStyle(
                            style = SpanStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = MaterialTheme.typography.headlineMedium.fontFamily
                            )
                        ) { append("Data Breach Report\n") }
                        // The explicit newline forces a break after "On" whatever the width. With
                        // Justify, a line that ends in a newline ends its paragraph and is not
                        // stretched; only lines wrapped for width are spread out.
                        append("Change Passwords On\nBreached or Leaked Accounts.")
                    },
                modifier = Modifier.weight(4f),
                color = MaterialTheme.colorScheme.tertiary,
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        // This row has the same structure as the one above; only the icon and the two strings
        // differ. A layout change has to be copied into all five rows to keep them aligned.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.Language,
                contentDescription = "Lock Icon",
                modifier = Modifier.weight(1f)
            )
            Text(
                text =
                    buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = MaterialTheme.typography.headlineMedium.fontFamily
                            )
                        ) { append("Website Scanner\n") }
                        append("Scan Supicious Links.")
                    },
                modifier = Modifier.weight(4f),
                color = MaterialTheme.colorScheme.tertiary,
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.Sms,
                contentDescription = "Lock Icon",
                modifier = Modifier.weight(1f)
            )
            Text(
                text =
                    buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = MaterialTheme.typography.headlineMedium.fontFamily
                            )
                        ) { append("OTP Security\n") }
                        append("Save Your OTPs From Scams.")
                    },
                modifier = Modifier.weight(4f),
                color = MaterialTheme.colorScheme.tertiary,
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.Settings,
                contentDescription = "Lock Icon",
                modifier = Modifier.weight(1f)
            )
            Text(
                text =
                    buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = MaterialTheme.typography.headlineMedium.fontFamily
                            )
                        ) { append("Expert Settings\n") }
                        append("Watch Expert Videos.")
                    },
                modifier = Modifier.weight(4f),
                color = MaterialTheme.colorScheme.tertiary,
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.PrivacyTip,
                contentDescription = "Lock Icon",
                modifier = Modifier.weight(1f)
            )
            Text(
                text =
                    buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = MaterialTheme.typography.headlineMedium.fontFamily
                            )
                        ) { append("Secure Your Phone\n") }
                        append("Instant Phone Security.")
                    },
                modifier = Modifier.weight(4f),
                color = MaterialTheme.colorScheme.tertiary,
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // Together with the column's 10dp spacing, this 5dp Spacer leaves 15dp below the last row
        // before the bottom padding.
        Spacer(Modifier.height(5.dp))
    }
}
