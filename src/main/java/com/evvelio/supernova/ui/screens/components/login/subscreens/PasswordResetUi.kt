package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Tells the user that a password reset link went to their email; "Got It" dismisses it.
 */
@Composable
fun PasswordReset(email: String, onDismiss: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss, content = PasswordResetSlots.gotItLabel) },
    title = { Text("Reset Your Password") },
    text = { Text("A password reset link was shared on $email.") }
)
