/*
 * Shows a full-screen loading state: a looping Lottie animation above an italic "Scanning apps..."
 * caption, both centred in a Column.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evvelio.supernova.R

@Composable
fun AppListLoading() {
    // Loads the animation from a raw resource in the background. composition.value stays null
    // until parsing finishes, so the animation area draws nothing at first.
    val composition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.loading_circles)
    )
    // The centred arrangement and alignment place the two rows in the middle of whatever space the
    // parent gives.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // IterateForever keeps the animation looping for as long as this composable stays on
            // screen. restartOnPlay starts it over from the beginning whenever playback resumes.
            // ContentScale.Inside fits it within the 100 dp box without enlarging it.
            LottieAnimation(
                composition = composition.value,
                restartOnPlay = true,
                iterations = LottieConstants.IterateForever,
                applyOpacityToLayers = true,
                enableMergePaths = true,
                modifier = Modifier.size(100.dp),
                contentScale = ContentScale.Inside
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            Text(
                "Scanning apps...",
                color = MaterialTheme.colorScheme.tertiary,
                fontStyle = FontStyle.Italic,
                textAlign = TextAlign.Center
            )
        }
    }
}
