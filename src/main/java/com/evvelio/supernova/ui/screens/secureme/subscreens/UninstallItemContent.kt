/*
 * Draws one lazy-list entry as a rounded, tinted card showing the app's icon above an uninstall
 * text button. Tapping the card or the button stores that app in the shared selected-app state and
 * sets the flag that shows a bottom sheet, so whatever observes those two states can open the
 * sheet for this app. The list and both states are passed in at construction and are shared with
 * the caller.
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

internal class UninstallItemContent(
    private val items: List<AppInfo>,
    private val selectedAppState: MutableState<AppInfo?>,
    private val showBottomSheetState: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index is read straight from items, so it must be a valid position in the list this
        // object was built with.
        val app = items[index]
        Column(modifier = Modifier
            .clip(RoundedCornerShape(25.dp))
            .background(color = MaterialTheme.colorScheme.onBackground.copy(0.15F))
            .clickable {
                selectedAppState.value = app
                showBottomSheetState.value = true
            }
            .padding(ButtonDefaults.ButtonWithIconContentPadding)) {
            AppIcon(app = app)
            // The button repeats the card's click action, so both controls select this app the
            // same way.
            TextButton(
                onClick = {
                    selectedAppState.value = app
                    showBottomSheetState.value = true
                },
                content = uninstallTextButtonContent
            )
        }
    }
}
