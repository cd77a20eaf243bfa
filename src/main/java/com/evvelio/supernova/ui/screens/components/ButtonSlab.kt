/*
 * Draws a Material 3 button whose background is a dark-blue and cyan linear gradient that sweeps
 * back and forth while enabled, with a centered label beside a trailing icon. An infinite
 * transition animates a float that sets the gradient's start and end offsets, so the brush changes
 * on every animation frame. When disabled, a fixed translucent gradient replaces it and clicks are
 * turned off.
 */
package com.evvelio.supernova.ui.screens.components

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.R
import com.evvelio.supernova.ui.theme.SupernovaTheme

// Returns a filled button with the callback on click, modifiable height and width and enable state
// Default Icon i.e. iconResource is arrow right but can be changed

    @Composable
    fun ButtonSlab(
        label: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        disabled: Boolean = false,
        @DrawableRes iconResource: Int = R.drawable.baseline_arrow_right_alt_24
    )
    {
        val colorDarkBlue = Color(0xFF000046)
        val colorCyan = Color(0xFF1CB5E0)

        val infiniteTransition = rememberInfiniteTransition(label= "Radius")

        // The value runs from 200 to 2000 over 2000 ms and then back, because Reverse replays each
        // cycle backwards; at 200 the gradient spans from (200, 0) to (0, -200).
        val radius by infiniteTransition.animateFloat(initialValue = 200f, targetValue = 2000f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2000, easing = CubicBezierEasing(0f, 0.25f, 1f, 0.5f)),
                repeatMode = RepeatMode.Reverse
            ),
            label = "Radius"
        )

        // The disabled brush ignores radius, so it stays static, and it lowers dark blue to half
        // opacity and cyan to a quarter.
        val brush =
            if (disabled)
                Brush.linearGradient(
                    colors = listOf(
                        colorDarkBlue.copy(alpha = 0.5f),
                        colorCyan.copy(alpha = 0.25f)
                    )
                )
            else
                Brush.linearGradient(
                    colors = listOf(colorDarkBlue,
                        colorCyan, colorDarkBlue),
                    start = Offset(radius, 0f),
                    end = Offset(0f, -radius)
                )
        // The transparent container color lets the gradient drawn by background show through, and
        // the matching 25 dp corner shape keeps it inside the rounded outline; height stays
        // between 60 and 65 dp whatever the caller's modifier sets.
        androidx.compose.material3.Button(onClick = onClick,
            modifier = modifier
                .requiredHeightIn(min = 60.dp, max = 65.dp,)
                .background(
                    brush = brush,
                    shape = RoundedCornerShape(25.dp),
                ),
            enabled = !disabled,
            shape = RoundedCornerShape(25.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ){
            // Weights 2 and 1 give the label two thirds of the row's width and the icon one third;
            // the label wraps to at most two lines.
            Text(text = label,
                modifier = Modifier.weight(2f),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
                maxLines = 2)

            Icon(painter = painterResource(id = iconResource),
                contentDescription = "Button Side Logo",
                modifier = Modifier.weight(1f)
            )
        }
    }

@Preview
@Composable
fun ButtonSlabPreview()
{
    // Renders only the theme wrapper and logs a debug message, so the preview shows no button.
    SupernovaTheme {
        val TAG = "Preview Function Button Slab Preview: "
        Log.d(TAG, "IMG")
    }
}
