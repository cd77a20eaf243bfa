package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.dto.api.network.isValidURL

/**
 * Header for the scan list showing a score image and the risk label in the given color, with the
 * app chooser sheet beneath.
 */
@OptIn(ExperimentalMaterial3Api::class)
private class URLScannerStickyHeader(
    private val image: Int,
    private val isItRisky: String,
    private val color: Color,
    private val url: String,
    private val scanning: MutableState<Boolean>,
    private val showOpenWith: MutableState<Boolean>,
    private val result: MutableState<CompleteScanResult?>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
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
            // The chooser shows only when all four hold on the same recomposition: valid link,
            // scan finished, a result present, and the user asked for it.
            if (url.isValidURL() && !scanning.value && showOpenWith.value && result.value != null) {
                AppBottomSheet(
                    // Fall back to a default page when no link was entered
                    link = url.ifEmpty { "https://app.example" },
                    onDismissRequest = { showOpenWith.value = false }
                )
            }
        }
    }
}
