package com.evvelio.supernova.components

import androidx.compose.runtime.Composable

/**
 * Emits no UI, in the same way as EmptyPlaceholder.
 */
@Composable
fun EmptyPlaceholderAlt() {
}
