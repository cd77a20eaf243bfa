package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Password
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each val is a single shared composable instance, so repeated uses pass the same lambda object.
 */
object `ComposableSingletons$WriteOwnEmailKt` {
    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-1`: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Enter Your Name",
                color = MaterialTheme.colorScheme.secondary,
            )
        }

    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-2`: @Composable () -> Unit =
        @Composable {
            // Alpha .5f draws the sample value at half of onBackground's opacity. lambda-5 and
            // lambda-8 use the same dimming.
            Text(
                text = "John Doe",
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = .5f,
                ),
            )
        }

    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-3`: @Composable () -> Unit =
        @Composable {
            // Screen readers announce contentDescription. In this object each icon's text names
            // its own field.
            Icon(
                imageVector = Icons.Rounded.AccountCircle,
                contentDescription = "Edit name",
            )
        }

    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-4`: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Enter Your Email",
                color = MaterialTheme.colorScheme.secondary,
            )
        }

    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-5`: @Composable () -> Unit =
        @Composable {
            Text(
                text = "user@example.com",
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = .5f,
                ),
            )
        }

    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-6`: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Email,
                contentDescription = "Edit email",
            )
        }

    /**
     * Each field comes as a label, a sample text and an icon: name is lambda-1 to lambda-3, email
     * is lambda-4 to lambda-6, password is lambda-7 to lambda-9.
     */
    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-7`: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Choose a password",
                color = MaterialTheme.colorScheme.secondary,
            )
        }

    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-8`: @Composable () -> Unit =
        @Composable {
            Text(
                text = "Strong Password",
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = .5f,
                ),
            )
        }

    @Suppress("ktlint:standard:class-naming")
    internal val `lambda-9`: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Password,
                contentDescription = "Edit Password",
            )
        }
}
