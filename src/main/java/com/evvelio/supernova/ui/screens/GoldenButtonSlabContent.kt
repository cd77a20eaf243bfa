/*
 * Lays out a label and a drawable icon side by side inside an existing row, both tinted with the
 * theme's primary color at 80% opacity.
 */
package com.evvelio.supernova.ui.screens

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

@Composable
fun RowScope.GoldenButtonSlabContent(
    label: String,
    @DrawableRes iconResource: Int
) {
    Text(
        text = label,
        style = MaterialTheme.typography.bodyLarge,
        modifier = Modifier.weight(2f),
        textAlign = TextAlign.Center,
        maxLines = 2,
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
    )
    Icon(
        painter = painterResource(iconResource),
        contentDescription = "Button Side Logo",
        modifier = Modifier.weight(1f),
        tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
    )
}
