/*
 * Builds button labels inside a Row: a leading icon, a 25 dp spacer, then the caller's content.
 * LeftIconButtonContent does this with a call icon as a RowScope extension.
 * PinDropIconButtonContent does it with a pin icon as a function object that is invoked with a
 * RowScope, and LocationButtonLabel creates one around plain text and invokes it with its own row
 * scope.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.PinDrop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.LeftIconButtonContent(
    content: @Composable RowScope.() -> Unit
) {
    Icon(
        imageVector = Icons.Filled.Call,
        contentDescription = "Call Icon"
    )
    Spacer(modifier = Modifier.width(25.dp))
    content()
}

internal class PinDropIconButtonContent(
    private val content: @Composable RowScope.() -> Unit
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Icon(Icons.Filled.PinDrop, "Location Icon")
        Spacer(Modifier.width(25.dp))
        // Passing the scope on makes it the content's receiver, so RowScope modifiers such as
        // weight inside the content apply to this same row.
        content(scope)
    }
}

/**
 * The location button's label: pin icon, gap, then the text.
 */
@Composable
internal fun RowScope.LocationButtonLabel(text: String) = PinDropIconButtonContent { Text(text) }.invoke(this)
