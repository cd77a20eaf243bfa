/*
 * Prefixes row content with a logout icon drawn in the theme's error color, followed by a 25 dp
 * gap and the wrapped RowScope content.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

class LogoutIconButtonContent(
private val content: @Composable (RowScope.() -> Unit)
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        Icon(
            painter = rememberVectorPainter(Icons.AutoMirrored.Filled.Logout),
            contentDescription = "Logout",
            tint = MaterialTheme.colorScheme.error
        )
        Spacer(modifier = Modifier.width(25.dp))
        content.invoke(scope)
    }
}
