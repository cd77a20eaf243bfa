/*
 * Adapts ListItemPickerPlaceholder to a two-parameter lambda that takes an item, which may be
 * null, and a Modifier, and forwards both unchanged.
 */
package com.evvelio.supernova.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ListItemPickerLambdas {
	val placeholderItem: @Composable (Any?, Modifier) -> Unit =
		{ item: Any?, modifier: Modifier -> ListItemPickerPlaceholder(item, modifier) }
}
