/*
 * Shows "Secure Me" in the theme's labelLarge style. The explicit Bold fontWeight overrides the
 * weight that style defines.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun SecureMeText() {
	Text("Secure Me", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
}
