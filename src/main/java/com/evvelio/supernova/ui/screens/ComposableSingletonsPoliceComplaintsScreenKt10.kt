package com.evvelio.supernova.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Fixed label text that captures nothing, so one shared instance serves.
 */
@Suppress("ktlint")
internal val policeComplaintsLambda10: @Composable() (() -> Unit) = {
        Text(text = "Value 6")
}
