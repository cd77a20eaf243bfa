/*
 * Composable with an empty body, so calling it adds no UI element.
 */
package com.evvelio.supernova.components

import androidx.compose.runtime.Composable

@Composable
fun EmptyPlaceholder() {
}
