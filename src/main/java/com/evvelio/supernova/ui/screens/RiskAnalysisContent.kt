/*
 * Lays out a scan's risk summary in a column: a centered favicon for the url's host, then grade,
 * score and synopsis rows, then a 10 dp gap. One overload reads a CompleteScanResult with a
 * separately supplied score, and the other reads all values from an APIResponse's ratings.
 */
package com.evvelio.supernova.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.api.APIResponse
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.ui.screens.components.FavIcon
import kotlin.math.roundToInt

@Composable
internal fun ColumnScope.RiskAnalysisContent(
    url: String,
    thisRun: CompleteScanResult,
    color: Color,
    score: Float?
) {
    FavIcon(
        url = "https://${Uri.parse(url).host ?: url}",
        modifier = Modifier
            .height(50.dp)
            .align(Alignment.CenterHorizontally)
    ) {
        Icon(painterResource(R.drawable.round_language_24), contentDescription = null)
    }
    InfoTuple(
        left = "Site Grade",
        right = thisRun.ratingGrade.toString(),
        color = color
    )
    // The score comes from score, not from thisRun, so it can change apart from the result.
    InfoTuple(
        left = "Security Score",
        right = score?.roundToInt().toString(),
        color = color
    )
    InfoTuple(
        left = "Synopsis",
        right = thisRun.sandboxSynopsis,
        color = color
    )
    Spacer(modifier = Modifier.height(10.dp))
}

@Composable
fun ColumnScope.RiskAnalysisContent(url: String, response: APIResponse, color: Color) {
    val cleanHost = Uri.parse(url).host ?: url
    // The placeholder draws the same globe icon that the other overload writes inline.
    FavIcon(
        "https://${cleanHost}",
        Modifier.height(50.dp).align(Alignment.CenterHorizontally)
    ) { FavIconPlaceholder() }
    InfoTuple("Site Grade", response.ratings.rating, color)
    // Unlike the other overload, the raw score is shown with a / 100 suffix, for example 87 / 100.
    InfoTuple("Security Score", "${response.ratings.score} / 100", color)
    InfoTuple("Synopsis", response.ratings.description, color)
    Spacer(Modifier.height(10.dp))
}

/**
 * The globe shown where a site has no favicon.
 */
@Composable
fun FavIconPlaceholder() = Icon(painterResource(R.drawable.round_language_24), contentDescription = null)
