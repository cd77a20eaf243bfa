/*
 * Draws the leading part of a row: a delete-forever icon in the theme's error colour, a fixed 25
 * dp gap, then the caller's content.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.LeftIconButtonContent(content: @Composable RowScope.() -> Unit) {
	Icon(
		painter = rememberVectorPainter(Icons.Filled.DeleteForever),
		contentDescription = "Delete Account",
		tint = MaterialTheme.colorScheme.error
	)
	Spacer(Modifier.width(25.dp))
	// Runs in the receiver RowScope, so the content can use row modifiers such as weight.
	content()
}
