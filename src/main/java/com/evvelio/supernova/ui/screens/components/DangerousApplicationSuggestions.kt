/*
 * Renders the applications-safety phase card. It collects the shared apps score to decide whether
 * scanning is still running. From that state and the list of risky apps it picks the description,
 * icon and progress value. Once scanning is done and the list is non-empty, the card body shows an
 * overlapping, horizontally scrollable row of app icons, with an arrow marking the card as
 * clickable. A preview wraps the card in the theme and a phase section.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowCircleRight
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.theme.SupernovaTheme

@Composable
fun Suggestions(list: List<AppInfo>  = emptyList(), onClick: () -> Unit = {}) {
    // The initial value of -1 means the card counts as scanning until the flow first emits.
    val score by Views.AppsView.score.collectAsState(initial = -1f)
    // Any score of zero or below, including the initial -1, is treated as still scanning.
    val scanning by remember(score) {derivedStateOf { score <= 0f }}

    // Scanning takes precedence over the list, so even a non-empty list shows the scanning text
    // until the score turns positive.
    val desc = if(scanning) "Scanning Apps..."
    else if(list.isEmpty()) "No High Risk Apps Found"
    else "Uninstall ${list.size} High Risk Apps."

    // The choice depends only on list emptiness, because while scanning the spinner replaces this
    // icon anyway.
    val icon = if(list.isEmpty()) rememberVectorPainter(Icons.Filled.CheckCircle)
    else rememberVectorPainter(Icons.Filled.DeleteForever)

    // Progress shrinks as more apps are listed: an empty list gives 1f, and three apps give 1 / (3
    // + 1) = 0.25. It is null while scanning.
    PhaseCard(
        "Applications Safety",
        desc,
        icon = {
            if(scanning) CircularProgressIndicator()
            else Icon(painter = icon, contentDescription = "Go to Uninstall Phase")
        },
        progress = if(!scanning) 1f / (list.size + 1f) else null,
        onClick = onClick,
    ) {
        if(scanning || list.isEmpty()) return@PhaseCard //this is shown already above as a short description

        Box(modifier = Modifier) {
            // Height is capped at 250 dp, and horizontal scrolling lets a long list run past the
            // card width.
            Row(
                modifier = Modifier
                    .requiredHeightIn(max = 250.dp)
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Each icon is shifted left by 40 px times its index, so index 2 moves -80 px and
                // the icons stack. Offset does not change measured size, so the Row still reserves
                // every icon's full width.
                list.forEachIndexed {i, app ->
                    Image(
                        bitmap = app.icon.asImageBitmap(),
                        contentDescription = "${app.name} icon",
                        modifier = Modifier
                            .requiredSizeIn(maxHeight = 40.dp)
                            .offset { IntOffset(-40 * i, 0) }
                            .clip(CircleShape)
                            .background(Color.Black)
                            .border(3.dp, Color.Black, CircleShape)
                    )
                }
            }


            // arrow indicating that the card is clickable
            Icon(
                Icons.Filled.ArrowCircleRight,
                contentDescription = "Open card",
                modifier = Modifier
                    .align(Alignment.BottomEnd),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

@Preview()
@Composable
private fun SuggestionsPreview() {
    SupernovaTheme {
        PhaseSection(
            "Uninstall Phase",
            "Remove apps and services that are risking your privacy",
        ) {
            // With an empty list the card body draws nothing, whatever the scan state is.
            Suggestions(listOf())
        }
    }
}
