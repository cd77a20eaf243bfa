/*
 * Shows the word "Edit" in the theme's secondary color, so it follows the active color scheme.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun EditLabel() {
	Text("Edit", color = MaterialTheme.colorScheme.secondary)
}
