/*
 * Holds three composable slots for a phone-number entry step: a label, a dimmed sample number and
 * a short block of reasons for asking. Each slot is a stored lambda built once with the object and
 * reused on every call. The colours are read from MaterialTheme only when a slot runs inside a
 * composition, so the theme at the call site decides them. phoneReasons has a ColumnScope
 * receiver, so it can only be invoked from inside a Column's content.
 */
package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

object EnterPhoneNumberSlots {
    /**
     * Uses the secondary colour so the label stands apart from the half-transparent placeholder
     * below.
     */
    internal val phoneLabel: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Your phone number",
                color = MaterialTheme.colorScheme.secondary,
            )
        }

    /**
     * The sample number is shown at half of onBackground's alpha, so it reads as a hint and not as
     * typed input.
     */
    internal val phonePlaceholder: @Composable () -> Unit =
        @Composable {
            Text(
                text = "+1 (123) 456-7890",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = .5f),
            )
        }

    /**
     * Emits a heading and then three points, which the caller's Column stacks in this order; all
     * four share one style, colour and start alignment.
     */
    internal val phoneReasons: @Composable ColumnScope.() -> Unit =
        @Composable ColumnScope@{
            // Information box.
            Text(
                text = "Why We Ask For a Phone Number",
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium,
            )
            // Each point begins with the same escaped prefix and a tab, so the three points line
            // up under the heading.
            Text(
                text = "\u26aa\ufe0f\tContacting Support.",
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium,
            )
            Text(
                text = "\u26aa\ufe0f\tGets Deleted After Logout.",
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium,
            )
            Text(
                text = "\u26aa\ufe0f\tData Is Never Shared.",
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium,
            )
        }
}
