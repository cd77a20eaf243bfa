/*
 * Supplies composable slots for the name and email fields of a new-user details step, as a label,
 * a dimmed sample value and an icon for each field. Each slot is a fixed lambda with no state, and
 * it reads MaterialTheme colours only when it is composed.
 */
package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object NewUserDetailsSlots {
    internal val nameLabel: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Your name",
                color = MaterialTheme.colorScheme.secondary,
            )
        }

    /**
     * Alpha .5f dims the sample name to half of onBackground's opacity, the same as
     * emailPlaceholder.
     */
    internal val namePlaceholder: @Composable () -> Unit =
        @Composable {
            Text(
                text = "John Doe",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = .5f),
            )
        }

    /**
     * The contentDescription string is what accessibility services announce for the icon, so it
     * names the action and not the picture.
     */
    internal val nameIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.AccountCircle,
                contentDescription = "Edit name",
            )
        }

    internal val emailLabel: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Enter Your Email",
                color = MaterialTheme.colorScheme.secondary,
            )
        }

    internal val emailPlaceholder: @Composable () -> Unit =
        @Composable {
            Text(
                text = "user@example.com",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = .5f),
            )
        }

    /**
     * The email icon pairs with emailLabel and emailPlaceholder the same way nameIcon pairs with
     * the name slots.
     */
    internal val emailIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Email,
                contentDescription = "Edit email",
            )
        }
}
