package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Puts a call icon before the caller's content with a fixed 25 dp gap. It needs a RowScope
 * receiver, such as a button body.
 */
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
