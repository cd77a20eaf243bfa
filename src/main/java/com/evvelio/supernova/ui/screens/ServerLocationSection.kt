package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors

@Composable
internal fun LazyItemScope.ScanFooter(
    result: CompleteScanResult?,
    scheme: InfoSnippetColors,
    scanning: Boolean,
    color: Color
) {
    // Hidden while scanning is true or result is null. This matches the other result
    // sections, so they all appear at once.
    if (!scanning) {
        result?.let { thisRun ->
            InfoSnippet(
                onClick = {},
                title = "Server Location",
                colors = scheme,
            ) {
                ServerLocationContent(thisRun, color)
            }
        }
    }
}
