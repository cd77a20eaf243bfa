package com.evvelio.supernova.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Prompt text for the state dropdown. It captures nothing, so one shared instance suffices.
 */
@Suppress("ktlint")
internal val policeComplaintsLambda1: @Composable() (() -> Unit) = {
        Text(text = "Select State")
}
