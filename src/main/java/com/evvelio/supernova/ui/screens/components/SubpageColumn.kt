/*
 * Shows a score subpage as a lazy list inside a transparent, full-width card, with a
 * SubScoreSemiArc of the progress and title as the first item. The generic overload turns a list
 * into InfoSnippet rows and passes them to the plain overload, which owns the card and list
 * layout. Header items come right after the arc and before the rows.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.ui.theme.SupernovaTheme

import kotlinx.coroutines.launch

@Composable
fun <T>ScoreSubpageLazyColumn(
    progress: Float,
    arcTitle: String,
    onClick: () -> Unit,
    infoList: List<T>,
    extractInfoTitle: (T) -> String,
    modifier: Modifier = Modifier,
    headerContent: LazyListScope.() -> Unit = {},
    content: @Composable (LazyItemScope.(T) -> Unit)
) {
    // The remembered scope outlives recompositions and is cancelled when this composable leaves
    // the composition.
    val coroutineScope = rememberCoroutineScope()
    // Wraps a click handler so it runs in a coroutine launched from the composition scope
    val click: (() -> Unit) -> (() -> Unit) = { onClickWrapper: () -> Unit ->
        { coroutineScope.launch { onClickWrapper() } }
    }
    ScoreSubpageLazyColumn(
        progress,
        arcTitle,
        modifier,
    ) {
        // Header items are added after the arc item and before the rows.
        headerContent()
        // Each row gets the same onClick whatever its index, and colors set by progress: 3.0 gives
        // default colors, 2.9 gives error colors.
        items(
            infoList.size,
            contentType = { index -> infoList[index] }
        ) { index ->
            InfoSnippet(
                onClick = click { onClick() },
                title = extractInfoTitle(infoList[index]),
                colors = if (progress >= 3f) InfoSnippetColors.defaultColors()
                else InfoSnippetColors.errorColors()
            ) { content(infoList[index]) }
        }
    }
}

/**
 * Callers add their own items after the arc through the LazyListScope block.
 */
@Composable
fun ScoreSubpageLazyColumn(
    progress: Float,
    arcTitle: String,
    modifier: Modifier = Modifier,
    content: LazyListScope.() -> Unit,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent
        )
    ) {
        // Items are spaced 10dp apart and centered horizontally.
        LazyColumn(
            modifier = Modifier.padding(ButtonDefaults.TextButtonContentPadding),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            reverseLayout = false,
        ) {
            item { SubScoreSemiArc(progress, arcTitle) }

            content()
        }
    }
}

/**
 * Renders only the theme with no content.
 */
@Preview(showBackground = true)
@Composable
fun SubpagePreview() {
    SupernovaTheme {

    }
}
