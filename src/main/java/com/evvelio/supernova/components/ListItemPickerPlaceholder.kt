/*
 * Accepts an item and a Modifier, but ignores both and draws nothing.
 */
package com.evvelio.supernova.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ListItemPickerPlaceholder(item: Any?, modifier: Modifier) {}
