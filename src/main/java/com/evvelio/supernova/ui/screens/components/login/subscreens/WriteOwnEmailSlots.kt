/*
 * Provides label, sample-text and icon slots for the name, email and password fields of a screen
 * where the user types their own email. The email slots use the same text, colours and icons as
 * NewUserDetailsSlots, and the name label reads "Enter Your Name" instead of "Your name". None of
 * the slots holds state, and each one reads its theme colours when it is composed.
 */
package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Password
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object WriteOwnEmailSlots {
    /**
     * The secondary colour marks this as a label, apart from the dimmed placeholder.
     */
    internal val nameLabel: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Enter Your Name",
                color = MaterialTheme.colorScheme.secondary,
            )
        }

    internal val namePlaceholder: @Composable () -> Unit =
        @Composable {
            // Alpha .5f draws the sample value at half of onBackground's opacity. emailPlaceholder and
            // passwordPlaceholder use the same dimming.
            Text(
                text = "John Doe",
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = .5f,
                ),
            )
        }

    /**
     * The content description gives screen readers the action the icon stands for.
     */
    internal val nameIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.AccountCircle,
                contentDescription = "Edit name",
            )
        }

    /**
     * The email label is worded as an instruction, like the name label here.
     */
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
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = .5f,
                ),
            )
        }

    internal val emailIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Email,
                contentDescription = "Edit email",
            )
        }

    /**
     * Each field comes as a label, a sample text and an icon: name is nameLabel to nameIcon, email
     * is emailLabel to emailIcon, password is passwordLabel to passwordIcon.
     */
    internal val passwordLabel: @Composable () -> Unit =
        @Composable {
            // The password label is worded as a prompt to pick a new password rather than to enter
            // an existing one.
            Text(
                text = "Choose a password",
                color = MaterialTheme.colorScheme.secondary,
            )
        }

    /**
     * This slot only draws the sample text at half opacity; how typed characters are shown is set
     * by the field that hosts it.
     */
    internal val passwordPlaceholder: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Strong Password",
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = .5f,
                ),
            )
        }

    /**
     * "Edit Password" is the text screen readers announce for this icon.
     */
    internal val passwordIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Password,
                contentDescription = "Edit Password",
            )
        }
}
