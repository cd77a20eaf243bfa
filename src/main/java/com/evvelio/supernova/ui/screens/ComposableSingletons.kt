package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter

// Static composable lambdas shared by the screens.
object ComposableSingletons {
    /**
     * Each lambda is built once when this object loads, so every caller gets the same instance on
     * each recomposition. The properties are `var`, so assigning a new lambda changes every screen
     * that reads it.
     */
    object UserProfileKt {
        /**
         * The grey tint is fixed and does not follow the Material colour scheme, so it stays the
         * same in light and dark themes.
         */
        internal var lambda_1: @Composable () -> Unit = {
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
        internal var lambda_2: @Composable ColumnScope.() -> Unit = {
            UserProfileCardContent()
        }
        internal var lambda_3: @Composable () -> Unit = {
            GoldenButtonSlab(
                label = "Renews on Sat Sep 07",
                onClick = { },
            )
        }
    }
}
