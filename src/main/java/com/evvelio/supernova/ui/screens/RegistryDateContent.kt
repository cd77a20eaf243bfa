/*
 * Shows the registry date held in t under a fixed label, in the given color, updating when t
 * changes.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

@Composable
fun ColumnScope.RegistryDateContent(color: Color, t: State<String>) {
    InfoTuple("Registry Date", t.value, color)
}
