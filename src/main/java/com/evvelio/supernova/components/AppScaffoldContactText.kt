/*
 * Composable that renders the fixed text "Contact Us" as a single Text element.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun AppScaffoldContactText() {
	Text("Contact Us")
}
