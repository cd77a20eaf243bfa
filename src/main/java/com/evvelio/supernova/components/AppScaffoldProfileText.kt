/*
 * Composable that shows the fixed label "Profile" in a Text element.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun AppScaffoldProfileText() {
	Text("Profile")
}
