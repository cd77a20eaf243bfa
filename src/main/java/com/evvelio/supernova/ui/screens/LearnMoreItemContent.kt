/*
 * Fills one lazy-grid cell with the step-3 help card naming the connection's security mode.
 * LearnMoreContent builds a fresh LearnMoreItemContent on each call and invokes it with its grid
 * scope.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class LearnMoreItemContent(
    private val family: String, private val variant: String
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // The card text and popup text end the same way: family "WPA2" with variant "AES" reads
        // "WPA2 with AES security.", and an empty variant gives "WPA2.".
        HelpBannerCard(
            title = "Current Mode",
            text = "Identify the current security mode set to $family${if (variant.isNotEmpty()) " with $variant security." else "."}",
            popupTitle = "Select Security Mode",
            popupText = "•	In the security settings, identify the current mode.\nIt should be set to " + "$family${if (variant.isNotEmpty()) " with $variant security." else "."}",
            stepNumber = 3
        )
    }
}

/**
 * The grid's "Current Mode" card for the connection's family and variant.
 */
@Composable
internal fun LazyGridItemScope.LearnMoreContent(family: String, variant: String) =
    LearnMoreItemContent(family, variant)(this)
