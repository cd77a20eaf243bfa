/*
 * Shows a red delete-forever icon and a 25 dp gap before caller-supplied row content; invoking the
 * instance draws icon, spacer, then content in that order.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

class OutlinedButtonIconContent(private val content: @Composable (RowScope.() -> Unit)) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(
            painter = rememberVectorPainter(Icons.Filled.DeleteForever),
            contentDescription = "Delete Account",
            tint = MaterialTheme.colorScheme.error
        )

        Spacer(Modifier.width(25.dp))

        // The received RowScope is passed on so the content lambda can use row-only modifiers such
        // as weight.
        content(scope)
    }
}
