package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.dto.api.network.isValidURL

/**
 * The app chooser sheet ("Open With") for the scanned link.
 */
@Composable
internal fun LazyItemScope.ScanExtras(
    url: String,
    scanning: Boolean,
    result: CompleteScanResult?,
    score: Float?,
    expand: Boolean,
    setExpand: (Boolean) -> Unit
) {
    // The chooser shows only when all four hold on the same recomposition: valid link,
    // scan finished, a result present, and the user asked for it.
    if (url.isValidURL() && !scanning && expand && result != null) {
        AppBottomSheet(
            // Fall back to a default page when no link was entered
            link = url.ifEmpty { "https://app.example" },
            onDismiss = { setExpand(false) }
        )
    }
}

/**
 * The copy-link icon of the app chooser sheet.
 */
@Composable
fun CopyLinkIcon() = Icon(Icons.Default.ContentCopy, contentDescription = "Copy link")
