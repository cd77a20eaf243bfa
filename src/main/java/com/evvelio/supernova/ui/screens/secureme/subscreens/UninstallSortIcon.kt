/*
 * Renders a tappable icon that flips a shared sort flag between rating and name ordering. It shows
 * the star drawable when the flag is true and the alphabetical drawable when it is false. Both
 * flags are MutableState objects owned by the caller, so a tap recomposes every reader of them.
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

/**
 * Toggle Icon.
 */
internal class UninstallSortIcon(
    private val toSortByRatingOrName: MutableState<Boolean>,
    private val applied: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Icon(painter = painterResource(
                if (toSortByRatingOrName.value) R.drawable.rating_star else R.drawable.sort_by_alpha
        ),
            contentDescription = "Sort Icon",
            modifier = Modifier
                .clickable {
                    // Setting applied before the flip means the first tap also gives the icon its
                    // onBackground circle, and it stays set because nothing in this class clears
                    // it.
                    applied.value = true
                    toSortByRatingOrName.value = !toSortByRatingOrName.value }
                .clip(shape = CircleShape)
                .background(
                    color = if (applied.value) MaterialTheme.colorScheme.onBackground
                        else Color.Transparent
                ),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
