/*
 * Renders the selected app's icon, header and expanded details into a column, such as the bottom
 * sheet in StickyHeaderContent.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.ui.screens.components.AppIcon
import com.evvelio.supernova.ui.screens.components.AppInfoHeader
import com.evvelio.supernova.ui.screens.components.ExpandedCompose

@Composable
fun ColumnScope.SheetContent(
    selectedApp: MutableState<AppInfo?>
) {
    // Each !! throws if selectedApp is null, so callers must only compose this while an app is
    // selected.
    AppIcon(selectedApp.value!!)
    AppInfoHeader(selectedApp.value!!,true)
    ExpandedCompose(selectedApp.value!!)
}
