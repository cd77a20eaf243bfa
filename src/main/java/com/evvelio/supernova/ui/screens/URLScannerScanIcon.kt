/*
 * Trailing icon for the link input: a small round-capped progress spinner while a scan runs,
 * otherwise a search icon.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

@Composable
internal fun URLScanInputTrailingIcon(
    scanning: Boolean
) {
        if (scanning) {
            // Fixed at 18 dp; without the size modifier the indicator would take its default size.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeCap = StrokeCap.Round
            )
        } else {
            // Only the idle icon carries a content description for screen readers; the spinner has
            // none.
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Scan link"
            )
        }
}
