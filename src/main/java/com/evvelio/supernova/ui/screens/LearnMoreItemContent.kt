package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class LearnMoreItemContent(
    private val family: String, private val variant: String
) : @Composable LazyGridItemScope.() -> Unit {
    @Composable
    override fun LazyGridItemScope.invoke() {
        // An empty variant ends the sentence right after family. Otherwise " with <variant>
        // security." follows, e.g. "A" and "B" give "set to A with B security."
        HelpBannerCard(
            stepTitle = "Current Mode",
            stepDescription = "Identify the current security mode set to $family${if (variant.isNotEmpty()) " with $variant security." else "."}",
            popupTitle = "Select Security Mode",
            popupText = "•	In the security settings, identify the current mode.\nIt should be set to " + "$family${if (variant.isNotEmpty()) " with $variant security." else "."}",
            stepNumber = 3
        )
    }
}
