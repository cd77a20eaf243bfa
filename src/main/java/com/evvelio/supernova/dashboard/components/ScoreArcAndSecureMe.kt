/*
 * Shows a dashboard score as a ring gauge with the number in its centre, followed by a button that
 * opens the SecureMe screen. DashScoreSecureMe reads the current value of each given StateFlow and
 * averages them. It passes the mean to LabeledCircularSecurityIndicator, which animates toward it,
 * prints it with up to two decimals and has drawArcTrack paint the ring. The ring sweep maps a
 * value of 5 to a full circle.
 */
package com.evvelio.supernova.dashboard.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.ui.screens.components.ButtonSlab

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlin.math.min

import kotlinx.coroutines.flow.StateFlow

/**
 * Recomposes whenever any flow emits, because each one is collected as Compose state. For example,
 * scores 4, 5 and 3 average to 12 / 3 = 4.0, which the gauge draws as 288 degrees.
 */
@Composable
fun DashScoreSecureMe(navController: NavHostController, vararg scores: StateFlow<Float>){
    // Average of all collected scores, 0 when there are none
    val score = scores.map {
        // collectAsState starts from each flow's current value, so the average is defined on the
        // first composition.
        val value by it.collectAsState()
        value
    }.let { values ->
        if(values.isEmpty()) 0.0f else values.sum() / scores.size
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 5.dp, vertical = 15.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Passes 5 as the size factor, so the gauge, number and caption use half of this column's
        // width (5 / 10).
        LabeledCircularSecurityIndicator(score, 5)
        Spacer(modifier = Modifier.height(20.dp))
        // Navigation goes through the app's navigateTo helper on the given controller.
        ButtonSlab("Secure Your Phone", { navController.navigateTo(Screen.SecureMe) }, modifier = Modifier.fillMaxWidth(0.75F), iconResource = R.drawable.shield_with_check)
    }
}
/**
 * Here progress is the value to display, and score only scales the layout: widths take score / 10
 * of the parent, and text size grows with score.
 */
@Composable
fun LabeledCircularSecurityIndicator(progress: Float, score: Int = 3){
    // The width is in pixels. drawArcTrack insets both arcs by half of it so the round-capped
    // stroke stays inside the canvas.
    val stroke = Stroke(
        width = 32F,
        cap = StrokeCap.Round
    )
    val dens = LocalDensity.current
    // Dividing by density turns a fixed pixel budget into a size that is scaled back up by sp. For
    // example, density 2 and fontScale 1 give 10, so score 5 gives 50, which the number's font
    // size caps at 32 sp.
    val textSize = (20 * dens.fontScale/dens.density)

    val primaryColor = MaterialTheme.colorScheme.primary

    // This shows at most two decimals and always rounds up, so 3.141 becomes "3.15" and 4.0
    // becomes "4". The decimal separator follows the default locale.
    val roundedDecimal = DecimalFormat("#.##").apply { roundingMode = RoundingMode.CEILING }

    // NaN becomes 0, so neither the animation nor the formatter is given NaN.
    val targetProgress = if(progress.isNaN()) 0F else progress

    // This shadows the parameter with animated state. Both the text and the arc read
    // progress.value, so they move together on every frame.
    val progress = animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "progress"
    )

    // The square Canvas is the largest child, so it sets the Box size. Both texts are centred over
    // it.
    Box(
        Modifier,
        contentAlignment = Alignment.TopStart
    ){
        Text(
            roundedDecimal.format(progress.value),
            modifier = Modifier
                .fillMaxWidth(score.toFloat()/10F)
                .align(Alignment.Center),
            color = primaryColor,
            fontFamily = FontFamily(Font(R.font.train_one)),
            fontSize = min((score * textSize), 32F).sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Clip,
            maxLines = 1,
            style = TextStyle(
                brush = Brush.linearGradient(
                    listOf(
                        MaterialTheme.colorScheme.tertiary,
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.background
                    )
                )
            )
        )
        // This caption is pushed down by the uncapped score * textSize in dp, which puts it below
        // the centred number.
        Text(
            "of 5",
            modifier = Modifier
                .fillMaxWidth(score.toFloat()/10F)
                .align(Alignment.Center)
                .offset(y = (score * textSize).dp),
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.6F),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayMedium
        )
        // aspectRatio(1) keeps the canvas square, which drawArcTrack needs because it sizes both
        // axes from the width.
        Canvas(
            modifier = Modifier
                .fillMaxWidth(score.toFloat()/10F)
                .aspectRatio(1F)
        ) {
            drawArcTrack(primaryColor, stroke, progress.value)
        }
    }
}
/**
 * Draws a faint full ring as the track, then an opaque arc clockwise from the 3 o'clock position
 * over it.
 */
private fun DrawScope.drawArcTrack(primaryColor: Color, stroke: Stroke, progressValue: Float) {
    // For a 500 px canvas with a 32 px stroke, the oval sits at (16, 16) and is 468 by 468 px.
    drawArc(
        color = primaryColor.copy(alpha = 0.2F),
        startAngle = 0F,
        sweepAngle = 360F,
        useCenter = false,
        topLeft = Offset(stroke.width/2, stroke.width/2),
        size = Size(size.width - stroke.width, size.width - stroke.width),
        style = stroke
    )
    // A score of 5 fills the full circle (72 degrees per point)
    drawArc(
        color = primaryColor.copy(alpha = 0.9F),
        startAngle = 0F,
        sweepAngle = 72 * progressValue,
        useCenter = false,
        topLeft = Offset(stroke.width/2, stroke.width/2),
        size = Size(size.width - stroke.width, size.width - stroke.width),
        style = stroke
    )
}
