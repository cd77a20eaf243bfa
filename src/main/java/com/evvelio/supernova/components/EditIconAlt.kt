package com.evvelio.supernova.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Same icon and description as EditIcon.
 */
@Composable
fun EditIconAlt() {
	Icon(imageVector = Icons.Default.Edit, contentDescription = "Edit Icon")
}
