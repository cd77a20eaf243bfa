/*
 * Draws a clickable outlined card with rounded corners, whose border, card and title-button
 * colours all come from one InfoSnippetColors value, and previews it. When a title is given, the
 * card and its title button share one onClick, so tapping either one runs the same action. The
 * caller's content sits below the title in a spaced, left-aligned column.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.ui.theme.SupernovaTheme

@Composable
fun InfoSnippet(
    onClick: () -> Unit,
    title: String?,
    modifier: Modifier = Modifier,
    colors: InfoSnippetColors = InfoSnippetColors.defaultColors(),
    content: @Composable ColumnScope.() -> Unit,
    ) {

    // The 1dp border takes its colour from colors.borderColor.
    val stroke = BorderStroke(width = 1.dp, color = colors.borderColor)

    // The caller's modifier comes first in the chain. fillMaxWidth and the 5dp horizontal and 10dp
    // vertical padding are added after it.
    OutlinedCard(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 5.dp,
                vertical = 10.dp
            ),
        shape = RoundedCornerShape(25.dp),
        colors = colors.cardColors,
        border = stroke,
    ) {
        // The title, when present, is shown as a tonal button that triggers the same click action
        if (title != null) {
            FilledTonalButton(
                onClick = onClick,
                modifier = Modifier.padding(ButtonDefaults.TextButtonContentPadding),
                colors = colors.buttonColors
            ) {
                // Long titles are cut to two lines and end with an ellipsis.
                Text(
                    text = title,
                    style = MaterialTheme.typography.headlineMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Content is inset by ButtonDefaults.ContentPadding, and its children are spaced 10dp
        // apart.
        Column (
            modifier = Modifier
                .padding(ButtonDefaults.ContentPadding)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The content lambda runs in ColumnScope, so callers can use Column-only modifiers on
            // their children.
            content()
        }
    }
}

@Preview
@Composable
fun SnippetPreview() {
    // SupernovaTheme supplies the MaterialTheme typography and the default colours that the
    // snippet reads.
    SupernovaTheme {
        Column(modifier = Modifier
            .fillMaxSize()) {
            InfoSnippet(
                onClick = {},
                title = "TestSnippet"
            ) {
                Text(text = "This is a Snippet!", style = MaterialTheme.typography.headlineMedium)

            }
        }

    }
}
