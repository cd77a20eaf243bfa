/*
 * Holds a button-label slot that needs a RowScope receiver and a preview slot that renders
 * PasswordReset with a sample email.
 */
package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object PasswordResetSlots {
    /**
     * Color.Cyan is fixed rather than taken from the theme, so the label keeps this colour in
     * every theme.
     */
    internal val gotItLabel: @Composable RowScope.() -> Unit =
        @Composable RowScope@{
            Text(
                text = "Got It",
                modifier = Modifier.fillMaxWidth(),
                color = Color.Cyan,
            )
        }

    /**
     * The empty trailing lambda makes whatever PasswordReset invokes through it do nothing.
     */
    internal val passwordResetPreview: @Composable () -> Unit =
        @Composable {
            // Preview for Password Reset Screen.
            PasswordReset("user@example.com") {}
        }
}
