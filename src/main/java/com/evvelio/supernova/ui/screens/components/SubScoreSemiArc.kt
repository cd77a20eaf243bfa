/*
 * Draws one sub-score on a 0 to 5 scale as a half-circle gauge, with the current value written
 * over a divider and a fixed "5" beneath it, followed by a title. The incoming progress is
 * animated first. That animated value then feeds the number text, the colour band and the arc
 * sweep on every frame, so all three change together. The colour comes from the whole-number part
 * of the value: 0 to 2 uses the theme's error colour, 3 to 4 yellow, and anything else green.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvelio.supernova.R
import com.evvelio.supernova.ui.theme.SupernovaTheme
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * A composable that displays a progress value in a semi-arc layout with a title.
 * The arc's progress and text are displayed with a color that changes based on the progress value.
 *
 * @param progress The progress value, from 0f to 5f.
 * @param title The title text to display below the arc.
 * @param strokeWidth The width of the progress arc.
 */
@Composable
fun SubScoreSemiArc(
    progress: Float,
    title: String,
    strokeWidth: Dp = 15.dp
) {
    // The "#.#" pattern with CEILING rounds up to one decimal and drops a trailing zero, so 3.42
    // shows as "3.5" and 3.0 shows as "3". The colour choice further down uses toInt(), which
    // truncates, so 2.9 still falls in the 0..2 red band.
    val decimalFormat = DecimalFormat("#.#").apply { roundingMode = RoundingMode.CEILING }
    val density = LocalDensity.current
    // The stroke width is converted from dp to pixels through the current density. Round caps add
    // half a stroke width past each end of an arc.
    val stroke = Stroke(
        width = with(density) { strokeWidth.toPx() },
        cap = StrokeCap.Round
    )

    // Animate progress changes smoothly
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "progress"
    )

    // Determine color based on animated progress
    val progressColor = when (animatedProgress.toInt()) {
        in 0..2 -> MaterialTheme.colorScheme.error // Red
        in 3..4 -> Color(0xFFF9C302) // Yellow
        else -> Color(0xFF45C400) // Green
    }

    // The outer column stacks the gauge box, a spacer, the title and a final spacer from top to
    // bottom.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Canvas is declared after the text column, so the arcs are painted over the score
        // text. Each arc's oval is a square as wide as the canvas minus one stroke width. It is
        // inset by half a stroke so the stroke stays inside the canvas. Both arcs start at 180°,
        // the left edge, and sweep clockwise across the top. The progress arc sweeps 36° per unit,
        // so 5 fills the full 180° track. The top half of that square is about half the canvas
        // width tall, which fits inside the 16:9 canvas.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Score text and labels at the bottom of the box
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Shows the animated value, not the target, so the number counts up or down along
                // with the arc.
                Text(
                    text = decimalFormat.format(animatedProgress),
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start),
                    style = TextStyle(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                MaterialTheme.colorScheme.tertiary,
                                MaterialTheme.colorScheme.primary,
                                MaterialTheme.colorScheme.background
                            )
                        )
                    ),
                    textAlign = TextAlign.Center,
                    fontSize = 24.sp,
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                    fontFamily = FontFamily(Font(R.font.train_one))
                )
                // Tinted with the current colour band at 80% opacity. With the "5" below it, it
                // reads like a fraction bar.
                Divider(
                    modifier = Modifier
                        .width(40.dp)
                        .padding(5.dp)
                        .align(Alignment.CenterHorizontally),
                    thickness = 1.dp,
                    color = progressColor.copy(alpha = 0.8f),
                )
                // A fixed maximum that matches the 0 to 5 range assumed by the 36° per unit sweep.
                Text(
                    text = "5",
                    color = progressColor.copy(alpha = 0.6f),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.End),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displayMedium
                )
            }

            // Semi-arc progress (top half of a circle)
            Canvas(
                modifier = Modifier
                    .fillMaxWidth(0.75f)
                    .aspectRatio(16f / 9f, matchHeightConstraintsFirst = true)
                    .align(Alignment.Center)
                    .padding(20.dp)
            ) {
                // Background track
                drawArc(
                    color = progressColor.copy(alpha = 0.2f),
                    startAngle = 180f,
                    sweepAngle = 180f,
                    useCenter = false,
                    style = stroke,
                    topLeft = Offset(stroke.width / 2, stroke.width / 2),
                    size = Size(size.width - stroke.width, size.width - stroke.width)
                )
                // Progress arc
                drawArc(
                    color = progressColor.copy(alpha = 0.9f),
                    startAngle = 180f,
                    sweepAngle = 36f * animatedProgress, // 180 degrees for 0-5
                    useCenter = false,
                    style = stroke,
                    topLeft = Offset(stroke.width / 2, stroke.width / 2),
                    size = Size(size.width - stroke.width, size.width - stroke.width)
                )
            }
        }
        // Separates the gauge from the title.
        Spacer(Modifier.height(15.dp))
        // Title below the arc
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineLarge
        )
        // Trailing space below the title.
        Spacer(Modifier.height(10.dp))
    }
}


/**
 * The grey preview background keeps the translucent arc track visible.
 */
@Preview(showBackground = true, backgroundColor = 0XFF5B6B7A)
@Composable
fun SemiArcPreview() {
    SupernovaTheme {
        // At 3.5, toInt() gives 3, so the arc is yellow and sweeps 126°, and the text reads "3.5".
        SubScoreSemiArc(
            progress = 3.5f,
            title = "Pathway Diversity"
        )
    }
}
