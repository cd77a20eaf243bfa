/*
 * Shows the default Edit vector icon with a fixed accessibility description; Icons.Default is the
 * filled icon set.
 */
package com.evvelio.supernova.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun EditIcon() {
	Icon(imageVector = Icons.Default.Edit, contentDescription = "Edit Icon")
}
