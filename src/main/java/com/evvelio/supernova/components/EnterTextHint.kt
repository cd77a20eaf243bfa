/*
 * Shows the prompt "Enter text" in the theme's onBackground color, so it follows the active color
 * scheme.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun EnterTextHint() {
	Text("Enter text", color = MaterialTheme.colorScheme.onBackground)
}
