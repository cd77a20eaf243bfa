package com.evvelio.supernova.ui.screens

import android.net.Uri

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.api.APIResponse
import com.evvelio.supernova.ui.screens.components.FavIcon

@Composable
fun ColumnScope.RiskAnalysisContent(url: String, response: APIResponse, color: Color) {
    // Uri.parse gives a null host for text without a scheme, such as a bare domain, so the raw
    // input is used as the host instead.
    val cleanHost = Uri.parse(url).host ?: url
    FavIcon(
        "https://${cleanHost}",
        Modifier.height(50.dp).align(Alignment.CenterHorizontally)
    ) { FavIconPlaceholder() }
    InfoTuple("Site Grade", response.ratings.rating, color)
    // Score shown out of 100, e.g. 87 renders as "87 / 100".
    InfoTuple("Security Score", "${response.ratings.score} / 100", color)
    InfoTuple("Synopsis", response.ratings.description, color)
    Spacer(Modifier.height(10.dp))
}
