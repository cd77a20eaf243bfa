package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter

// Static composable lambdas of the user profile screen.
/**
 * Each lambda is built once when this object loads, so every caller gets the same instance on
 * each recomposition. The properties are `var`, so assigning a new lambda changes every screen
 * that reads it.
 */
object UserProfileLambdas {
    /**
     * The grey tint is fixed and does not follow the Material colour scheme, so it stays the
     * same in light and dark themes.
     */
    internal var closeIcon: @Composable () -> Unit = {
        Icon(
            painter = rememberVectorPainter(Icons.Filled.Close),
            contentDescription = "Close",
            tint = Color(0xFF444444),
        )
    }
    /**
     * Runs in its ColumnScope receiver, so UserProfileCardContent can use column-only
     * modifiers of the caller's Column.
     */
    internal var profileCardContent: @Composable ColumnScope.() -> Unit = {
        UserProfileCardContent()
    }
    internal var renewalButtonPreview: @Composable () -> Unit = {
        GoldenButtonSlab(
            label = "Renews on Sat Sep 07",
            onClick = { },
        )
    }
}
