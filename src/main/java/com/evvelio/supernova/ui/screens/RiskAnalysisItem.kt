/*
 * Places the risk analysis for url and response in a lazy list item, wrapped in an InfoSnippet
 * styled by scheme.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.evvelio.supernova.dto.api.APIResponse
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors
import com.evvelio.supernova.ui.screens.components.InfoSnippet

// Risk analysis results, shown once scanning has finished and a response is present.
@Composable
fun LazyItemScope.ScanSummary(response: APIResponse?, scanning: Boolean, scheme: InfoSnippetColors, url: String, color: Color) {
    // Nothing renders while scanning is true, even if a response from an earlier scan is still
    // present.
    if (!scanning) {
        if (response != null) {
            InfoSnippet({}, "Risk Analysis", colors = scheme) {
                RiskAnalysisContent(url, response, color)
            }
        }
    }
}
