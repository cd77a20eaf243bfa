package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors

@Composable
internal fun LazyItemScope.ScanDetails(
    result: CompleteScanResult?,
    scheme: InfoSnippetColors,
    scanning: Boolean,
    color: Color
) {
    // Hidden while scanning is true or result is null. This section appears and
    // disappears together with the other result sections.
    if (!scanning) {
        result?.let { thisRun ->
            InfoSnippet(
                onClick = {},
                title = "Domain Reputaion Details",
                colors = scheme,
            ) {
                DomainRegistryContent(thisRun, color)
            }
        }
    }
}
