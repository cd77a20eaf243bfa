/*
 * Draws the rounded SupportAgent vector straight from its ImageVector, with a fixed content
 * description for accessibility.
 */
package com.evvelio.supernova.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun AppScaffoldSupportIcon() {
	Icon(
		imageVector = Icons.Rounded.SupportAgent,
		contentDescription = "Support Icon"
	)
}
