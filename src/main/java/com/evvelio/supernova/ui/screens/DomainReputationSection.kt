package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors

@Composable
internal fun LazyItemScope.DomainReputationSection(
    scanningState: MutableState<Boolean>,
    resultState: MutableState<CompleteScanResult?>,
    scheme: InfoSnippetColors,
    color: Color
) {
    // Hidden while scanningState is true or resultState is null. This section appears and
    // disappears together with the other result sections.
    if (!scanningState.value) {
        resultState.value?.let { thisRun ->
            InfoSnippet(
                onClickInfoIndicator = {},
                title = "Domain Reputaion Details",
                colors = scheme,
            ) {
                DomainRegistryContent(thisRun, color)
            }
        }
    }
}
