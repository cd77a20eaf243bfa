package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.dto.api.network.isValidURL

/**
 * Header for the scan list showing a score image and the risk label in the given color, with an
 * "Open With" action once a scan has a result.
 */
@Composable
internal fun LazyItemScope.ScanHeader(
    image: Int,
    isItRisky: String,
    color: Color,
    url: String = "",
    scanning: Boolean = false,
    showOpenWith: () -> Unit = {},
    result: CompleteScanResult? = null
) {
        Column(
            modifier = Modifier
                .background(Color.Black)
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = image),
                contentDescription = "Score Indicator"
            )
            Text(
                text = isItRisky,
                color = color,
                style = MaterialTheme.typography.headlineLarge
            )
            // The action shows only when all three hold on the same recomposition: valid link,
            // scan finished and a result present.
            if (url.isValidURL() && !scanning && result != null) {
                TextButton(onClick = showOpenWith) {
                    Text("Open With")
                }
            }
        }
}
