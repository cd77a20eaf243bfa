package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PinDrop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Row content laid out in order: location pin icon, a 25 dp gap, then the caller's content.
 */
internal class LeftIconButtonContent(
    private val content: @Composable RowScope.() -> Unit
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun RowScope.invoke() {
        Icon(Icons.Filled.PinDrop, "Location Icon")
        Spacer(Modifier.width(25.dp))
        // Uses the same RowScope, so the caller's items continue the row after the spacer.
        content()
    }
}
