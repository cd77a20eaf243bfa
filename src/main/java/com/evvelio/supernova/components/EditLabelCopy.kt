package com.evvelio.supernova.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Same text and colour as EditLabel.
 */
@Composable
fun EditLabelCopy() {
	Text("Edit", color = MaterialTheme.colorScheme.secondary)
}
