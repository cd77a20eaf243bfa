/*
 * Calls EditableText with a fixed sample string as its only argument.
 */
package com.evvelio.supernova.components

import androidx.compose.runtime.Composable

@Composable
fun EditableTextSample() {
	EditableText("Mr. Meeseeks")
}
