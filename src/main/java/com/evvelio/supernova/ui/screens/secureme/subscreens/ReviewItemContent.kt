/*
 * Draws one entry of a lazy list as a rounded, tinted card holding an app's icon and a labelled
 * text button. Tapping the card and tapping the button each build an action from the same app and
 * the same two shared state holders, so both paths write to the state the caller passes in.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.ui.screens.components.AppIcon

@Composable
fun LazyItemScope.ReviewItemContent(
    items: List<AppInfo>,
    index: Int,
    selectedApp: MutableState<AppInfo?>,
    showBottomSheet: MutableState<Boolean>
) {
    // The index must lie within items, or the list lookup throws before anything is drawn.
    val app = items[index]
    // Clip comes before background and clickable, so the tint and the ripple stay inside the
    // rounded shape; padding comes last, so the whole padded card is tappable.
    Column(modifier = Modifier
        .clip(RoundedCornerShape(25.dp))
        .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.15f))
        .clickable(onClick = reviewItemClick(app, selectedApp, showBottomSheet))
        .padding(ButtonDefaults.ButtonWithIconContentPadding)
    ) {
        AppIcon(app)
        // The button handles its own taps, so a press on it runs its own action rather than the
        // card's.
        TextButton(
            onClick = reviewItemAction(app, selectedApp, showBottomSheet),
            content = reviewButtonLabel
        )
    }
}

/** Selects the reviewed app and opens its sheet (tap on the item). */
internal fun reviewItemClick(app: AppInfo, selectedApp: MutableState<AppInfo?>, showBottomSheet: MutableState<Boolean>) =
    SelectAppAction(app, selectedApp, showBottomSheet)

/** Selects the reviewed app and opens its sheet (its button). */
internal fun reviewItemAction(app: AppInfo, selectedApp: MutableState<AppInfo?>, showBottomSheet: MutableState<Boolean>) =
    ShowAppDetailsAction(app, selectedApp, showBottomSheet)
