/*
 * Draws a clickable sort icon whose look and behaviour come from two caller-owned state flags.
 * Each click marks sorting as applied and flips the mode flag. The star drawable shows while the
 * flag is true, and the alphabetical drawable shows otherwise. A background fills the clipped
 * circle only once applied is true, so the icon stays transparent until the user first taps it.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.evvelio.supernova.R

class SortIconButton(
    private val toSortByRatingOrName: MutableState<Boolean>,
    private val applied: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        val icon = painterResource(
            if (toSortByRatingOrName.value)
                R.drawable.rating_star
            else R.drawable.sort_by_alpha
        )

        // Kept across recompositions without keys. It reads the MutableState values when clicked,
        // not when captured, so each click toggles from the current value.
        val onClickSort = remember {
            {
                applied.value = true
                // Flipping the value, rather than setting it, means successive clicks alternate
                // between the two modes, for example false, true, false.
                toSortByRatingOrName.value = !toSortByRatingOrName.value
            }
        }
        Icon(
            painter = icon,
            contentDescription = "Sort Icon",
            modifier = Modifier.clickable(onClick = onClickSort)
                .clip(CircleShape)
                .background(
                    if (applied.value)
                        MaterialTheme.colorScheme.onBackground
                    else Color.Transparent
                ),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
