package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors

@Composable
internal fun LazyItemScope.ScanSummary(
    result: CompleteScanResult?,
    scanning: Boolean,
    scheme: InfoSnippetColors,
    url: String,
    color: Color,
    score: Float?
) {
    // Nothing renders while scanning is true or while result is null. This hides a
    // previous result for the whole of a scan.
    if (!scanning) {
        result?.let { thisRun ->
            InfoSnippet(
                onClick = {},
                title = "Risk Analysis",
                colors = scheme
            ) {
                RiskAnalysisContent(url, thisRun, color, score)
            }
        }
    }
}
