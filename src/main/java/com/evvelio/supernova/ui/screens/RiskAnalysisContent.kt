package com.evvelio.supernova.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.ui.screens.components.FavIcon
import kotlin.math.roundToInt

@Composable
internal fun ColumnScope.RiskAnalysisContent(
    url: String,
    thisRun: CompleteScanResult,
    color: Color,
    scoreState: State<Float?>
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
        label = "Site Grade",
        info = thisRun.ratingGrade.toString(),
        color = color
    )
    // The score comes from scoreState, not from thisRun, so it can change apart from the result.
    InfoTuple(
        label = "Security Score",
        info = scoreState.value?.roundToInt().toString(),
        color = color
    )
    InfoTuple(
        label = "Synopsis",
        info = thisRun.sandboxSynopsis,
        color = color
    )
    Spacer(modifier = Modifier.height(10.dp))
}
