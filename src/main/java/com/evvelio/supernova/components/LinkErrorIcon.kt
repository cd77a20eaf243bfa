/*
 * Shows the rounded Info vector tinted with the theme's error color and described as "Error", so
 * the warning color follows the color scheme.
 */
package com.evvelio.supernova.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun LinkErrorIcon() {
	Icon(
		imageVector = Icons.Rounded.Info,
		contentDescription = "Error",
		tint = MaterialTheme.colorScheme.error
	)
}
