/*
 * Decorates row content with a leading email icon: the AlternateEmail icon, a 25 dp spacer, then
 * the wrapped lambda, all emitted into the caller's row in that order.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

class EmailIconButtonContent(
private val content: @Composable (RowScope.() -> Unit)
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        Icon(
            painter = rememberVectorPainter(Icons.Filled.AlternateEmail),
            contentDescription = "Email Icon"
        )
        // The fixed gap keeps the wrapped content 25 dp clear of the icon whatever the content's
        // width.
        Spacer(modifier = Modifier.width(25.dp))
        content.invoke(scope)
    }
}
