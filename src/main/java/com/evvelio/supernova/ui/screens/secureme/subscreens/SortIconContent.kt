/*
 * Shows a clickable sort icon that switches between rating and alphabetical sorting and records
 * that sorting has been applied.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.evvelio.supernova.R

@Composable
fun SortIconContent(
    toSortByRatingOrName: MutableState<Boolean>,
    applied: MutableState<Boolean>
) {
    // True picks the rating-star drawable and false the alphabetical one.
    val painterId = if (toSortByRatingOrName.value) R.drawable.rating_star else R.drawable.sort_by_alpha
    val painter = painterResource(id = painterId)
    // The filled circular background only appears once applied is true, which happens on the first
    // click.
    val backgroundColor = if (applied.value) MaterialTheme.colorScheme.onBackground else Color.Transparent
    Icon(
        painter = painter,
        contentDescription = "Sort Icon",
        modifier = Modifier
            .clickable {
                // Every click sets applied and flips the mode, so the first click already switches
                // away from the starting mode.
                applied.value = true
                toSortByRatingOrName.value = !toSortByRatingOrName.value
            }
            .clip(CircleShape)
            .background(backgroundColor),
        tint = MaterialTheme.colorScheme.primary
    )
}
