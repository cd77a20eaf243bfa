package com.evvelio.supernova.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Same text and colour as EnterTextHint.
 */
@Composable
fun EnterTextHintCopy() {
	Text("Enter text", color = MaterialTheme.colorScheme.onBackground)
}
