/*
 * Draws one app of a lazy list as a rounded, tinted, clickable card with the app's icon and a
 * details button. Tapping the card runs SelectAppAction and tapping the button runs
 * ShowAppDetailsAction. Both get the same app and the same shared selectedApp and showBottomSheet
 * states, so the caller's bottom sheet reacts to either one. AppInfoListItem wraps a single item
 * in a one-element list and invokes the content class at index 0, which always stays in range.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.ui.screens.components.AppIcon
import com.evvelio.supernova.ui.screens.secureme.subscreens.SelectAppAction
import com.evvelio.supernova.ui.screens.secureme.subscreens.ShowAppDetailsAction

/**
 * Holds the list and the two shared states, so one instance can render any index of items through
 * invoke.
 */
internal class AppInfoListItemContent(
    private val items: List<AppInfo>,
    private val selectedApp: MutableState<AppInfo?>,
    private val showBottomSheet: MutableState<Boolean>
) {
    /**
     * index must lie in 0 until items.size, otherwise items[index] throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Read once so that the card action and the button action are built for the same entry.
        val app: AppInfo = items[index]
        // Clip comes before background so the 15% onBackground tint stays inside the 25dp corners.
        // Clickable comes before padding so the padded area also responds to taps.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(25.dp))
                .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.15f))
                .clickable(
                    onClick = SelectAppAction(
                        app = app,
                        selectedApp = selectedApp,
                        showBottomSheet = showBottomSheet
                    ),
                )
                .padding(ButtonDefaults.ButtonWithIconContentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon comes first in the column because verticalArrangement is Top and
            // horizontalAlignment is Start.
            AppIcon(app)
            // The button handles its own taps, so a press on it runs ShowAppDetailsAction instead
            // of the card's SelectAppAction.
            TextButton(
                onClick = ShowAppDetailsAction(
                    appInfo = app,
                    selectedApp = selectedApp,
                    showBottomSheet = showBottomSheet
                ),
                content = AppSecurityScreenLambdas.viewDetailsButtonContent
            )
        }
    }

}

/** One entry of the app list: [item] drawn by [AppInfoListItemContent]. */
@Composable
internal fun LazyItemScope.AppInfoListItem(
    item: AppInfo,
    selectedApp: MutableState<AppInfo?>,
    showbottomSheet: MutableState<Boolean>
) = AppInfoListItemContent(listOf(item), selectedApp, showbottomSheet)(this, 0)
