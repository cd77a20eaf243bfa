package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors

@Composable
internal fun LazyItemScope.RiskAnalysisSection(
    scanningState: MutableState<Boolean>,
    resultState: MutableState<CompleteScanResult?>,
    scheme: InfoSnippetColors,
    url: String,
    color: Color,
    scoreState: State<Float?>
) {
    // Nothing renders while scanningState is true or while resultState holds null. This hides a
    // previous result for the whole of a scan.
    if (!scanningState.value) {
        resultState.value?.let { thisRun ->
            InfoSnippet(
                onClickInfoIndicator = {},
                title = "Risk Analysis",
                colors = scheme
            ) {
                RiskAnalysisContent(url, thisRun, color, scoreState)
            }
        }
    }
}
