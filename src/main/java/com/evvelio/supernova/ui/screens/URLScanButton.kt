/*
 * Renders the Scan URL button, which calls scan when it is enabled.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.api.network.isValidURL
import com.evvelio.supernova.ui.screens.components.ButtonSlab

@Composable
internal fun LazyItemScope.ScanButton(
    url: String,
    scan: () -> Unit,
    scanning: Boolean
) {
    // Stays disabled during a scan, for empty input, or when isValidURL rejects the text.
    ButtonSlab(
        label = "Scan URL",
        onClick = scan,
        iconResource = R.drawable.round_language_24,
        disabled = scanning || url.isEmpty() || !url.isValidURL()
    )
}
