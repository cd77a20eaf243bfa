/*
 * Bundles the colours an info snippet needs: a border colour, outlined-card colours and
 * filled-tonal button colours. Instances come only from the four composable factories in the
 * companion. Each factory applies contentColor to both the card and the button, uses
 * containerColor only for the button's container, and keeps the card container transparent.
 * errorColors and defaultColors take the border from the theme, while moderateColors and
 * safeColors reuse contentColor for it.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The private constructor forces callers through the factories, so every instance keeps a
 * transparent card container.
 */
class InfoSnippetColors private constructor(
    val borderColor: Color,
    val cardColors: CardColors,
    val buttonColors: ButtonColors
) {
    companion object {
        @Composable
        fun errorColors(
            containerColor: Color = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.7f),
            contentColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
        ) = InfoSnippetColors(
            borderColor = MaterialTheme.colorScheme.error,
            cardColors = CardDefaults.outlinedCardColors(
                containerColor = Color.Transparent,
                contentColor = contentColor,
            ),
            buttonColors = ButtonDefaults.filledTonalButtonColors(
                containerColor = containerColor,
                contentColor = contentColor
            )
        )

        @Composable
        fun defaultColors(
            containerColor: Color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f),
            contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
        ) = InfoSnippetColors(
            borderColor = MaterialTheme.colorScheme.primary,
            cardColors = CardDefaults.outlinedCardColors(
                containerColor = Color.Transparent,
                contentColor = contentColor,
            ),
            buttonColors = ButtonDefaults.filledTonalButtonColors(
                containerColor = containerColor,
                contentColor = contentColor
            )
        )

        @Composable
        fun moderateColors(
            containerColor: Color = Color(0xDA6F6130),
            contentColor: Color = Color(0xFFF9C302),
        ) = InfoSnippetColors(
            borderColor = contentColor,
            cardColors = CardDefaults.outlinedCardColors(
                containerColor = Color.Transparent,
                contentColor = contentColor,
            ),
            buttonColors = ButtonDefaults.filledTonalButtonColors(
                containerColor = containerColor,
                contentColor = contentColor
            )
        )

        @Composable
        fun safeColors(
            containerColor: Color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.8f),
            contentColor: Color = Color(0xFF45C400),
        ) = InfoSnippetColors(
            borderColor = contentColor,
            cardColors = CardDefaults.outlinedCardColors(
                containerColor = Color.Transparent,
                contentColor = contentColor,
            ),
            buttonColors = ButtonDefaults.filledTonalButtonColors(
                containerColor = containerColor,
                contentColor = contentColor
            )
        )
    }
}
