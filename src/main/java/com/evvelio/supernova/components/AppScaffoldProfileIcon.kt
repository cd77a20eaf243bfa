/*
 * Draws the filled AccountCircle vector as an Icon. rememberVectorPainter keeps the painter across
 * recompositions instead of building a new one each time.
 */
package com.evvelio.supernova.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter

@Composable
fun AppScaffoldProfileIcon() {
	Icon(
		painter = rememberVectorPainter(Icons.Filled.AccountCircle),
		contentDescription = "Profile Icon"
	)
}
