/*
 * Renders the given SnackbarData in a Material 3 Snackbar. The container color comes from the
 * theme's secondaryContainer, and the content color comes from the theme's background color.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

@Composable
fun AppScaffoldSnackbar(data: SnackbarData) {
	Snackbar(
		snackbarData = data,
		containerColor = MaterialTheme.colorScheme.secondaryContainer,
		contentColor = MaterialTheme.colorScheme.background,
	)
}
