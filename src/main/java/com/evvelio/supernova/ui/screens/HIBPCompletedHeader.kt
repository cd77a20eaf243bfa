/*
 * Draws the header for the "Already Completed" section of a lazy list: a 15dp gap, a divider,
 * another 15dp gap, the title in the primary color and titleLarge style, and a final 15dp gap.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * invoke is declared as an extension on LazyItemScope inside the object, so it can only be called
 * where both the object and a lazy item scope are receivers.
 */
object HIBPCompletedHeader {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(15.dp))

        Divider()

        Spacer(Modifier.height(15.dp))

        Text(
            text = "Already Completed",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleLarge
        )

        Spacer(Modifier.height(15.dp))
    }

}
