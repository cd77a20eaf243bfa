/*
 * Draws a clickable card for one phase: a title, an optional percentage with a progress bar, a
 * subtitle row with a caller-supplied icon between two dividers, and then the caller's content.
 * When progress is given, it picks one colour band that is used both as the card's content colour
 * and as the bar colour. When progress is null, the card uses the theme primary colour and leaves
 * out the bar row. Two previews show the card with and without progress.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.ui.theme.SupernovaTheme

import java.math.RoundingMode
import java.text.DecimalFormat

@Composable
fun PhaseCard(
    title: String,
    subtitle: String,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    progress: Float? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Below 40 % red, below 80 % yellow, otherwise green
    val barColor = when {
        // Bands come from the truncated tenths digit: 0.39 gives 3 and is red, 0.4 gives 4 and is
        // yellow, and 0.8 or anything above, including values over 1, gives green.
        progress == null -> MaterialTheme.colorScheme.primary
        (progress * 10).toInt() in 0..3 -> MaterialTheme.colorScheme.error
        (progress * 10).toInt() in 4..7 -> Color(0xFFF9C302)
        else -> Color(0xFF45C400)
    }
    // barColor becomes the card's content colour, so the percentage text, subtitle and icon
    // default to it, while the title sets its own colour. The caller's modifier is chained after
    // the padding, so it acts on the inset area inside the border rather than on the outer box.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(25.dp))
            .background(MaterialTheme.colorScheme.background)
            .border(1.dp, color = Color(0xFF999999), RoundedCornerShape(25.dp))
            .padding(16.dp)
            .then(modifier),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = barColor
        ),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.primary
            )
            if (progress != null) {
                // CEILING rounds any fraction up to the next whole percent, so 0.123 becomes 12.3
                // and shows as 13, while 0.5 shows as 50.
                val format = DecimalFormat("#").apply { roundingMode = RoundingMode.CEILING }

                // The bar eases toward each new progress value with the default progress animation
                // instead of jumping, while the percentage text shows the target value at once.
                val animatedProgress by animateFloatAsState(
                    targetValue = progress,
                    animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
                    label = "progress"
                )
                // Uses the same bands as barColor but has no null branch, since progress is known
                // to be non-null inside this block.
                val animatedBarColor = when {
                    (progress * 10).toInt() in 0..3 -> MaterialTheme.colorScheme.error
                    (progress * 10).toInt() in 4..7 -> Color(0xFFF9C302)
                    else -> Color(0xFF45C400)
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "${format.format(progress * 100)} %")
                    LinearProgressIndicator(
                        progress = animatedProgress,
                        modifier = Modifier.fillMaxWidth(),
                        color = animatedBarColor,
                        trackColor = Color.White.copy(alpha = 0.3f),
                        strokeCap = StrokeCap.Round,
                    )
                }
            }
            Divider(
                color = Color(0xFF444444)
            )

            // The subtitle is the only weighted child, so it takes all the width left over after
            // the icon, which keeps the icon at the trailing end.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = subtitle,
                    modifier = Modifier.weight(2f),
                    style = MaterialTheme.typography.headlineSmall
                )
                icon()
            }
            Divider(
                color = Color(0xFF444444)
            )
            // Runs in the Column's scope, so the caller's content is spaced 10 dp like the rows
            // above it and can use column modifiers such as weight.
            content()
        }
    }
}

@Preview
@Composable
fun PhasePreview() {
    SupernovaTheme {
        // A progress of 0.5 gives a tenths digit of 5, which is in the yellow band, and the text
        // reads 50 %.
        PhaseCard(
            title = "Profile",
            subtitle = "Overview",
            icon = { Icon(Icons.AutoMirrored.Rounded.ArrowForwardIos, contentDescription = "") },
            onClick = { },
            progress = .5f,
            content = {
                Text(
                    text = "Please upload a selfie in order to determine if you can enter",
                    color = MaterialTheme.colorScheme.secondaryContainer
                )
            }
        )
    }
}

@Preview
@Composable
fun PhasePreviewWithoutProgress() {
    SupernovaTheme {
        // With progress left null, the bar row is skipped and the content colour falls back to the
        // theme primary.
        PhaseCard(
            title = "Profile",
            subtitle = "Overview",
            icon = { Icon(Icons.AutoMirrored.Rounded.ArrowForwardIos, contentDescription = "") },
            onClick = { },
            content = {
                Text(
                    text = "Please upload a selfie in order to determine if you can enter",
                    color = MaterialTheme.colorScheme.secondaryContainer
                )
            }
        )
    }
}
