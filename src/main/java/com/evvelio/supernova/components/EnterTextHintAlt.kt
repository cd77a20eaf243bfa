package com.evvelio.supernova.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Same text and colour as EnterTextHint.
 */
@Composable
fun EnterTextHintAlt() {
	Text("Enter text", color = MaterialTheme.colorScheme.onBackground)
}
