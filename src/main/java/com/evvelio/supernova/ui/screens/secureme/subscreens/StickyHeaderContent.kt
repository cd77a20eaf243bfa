/*
 * Draws a full-width tab row of permission categories and, while an app is selected, a modal
 * bottom sheet with that app's details. The tab highlight follows the pager index, and dismissing
 * the sheet clears the selection and the show flag together.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.AppInfo

@Composable
fun LazyItemScope.StickyHeaderContent(
    permissionsMatrix: State<HashMap<String, List<AppInfo>>>,
    key: MutableState<String>,
    pager: MutableIntState,
    selectedApp: MutableState<AppInfo?>,
    showBottomSheet: MutableState<Boolean>
){
    TabRow(
        selectedTabIndex = pager.intValue,
        modifier = Modifier
            .fillMaxWidth(),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        TabRowContent(permissionsMatrix,key,pager)
    }
    // The sheet depends on selectedApp alone, not on showBottomSheet, so SheetContent's non-null
    // assertions are only reached while an app is set.
    selectedApp.value?.let {
        ModalBottomSheet(
            onDismissRequest = {
                selectedApp.value = null
                showBottomSheet.value = false
            },
            containerColor = Color(0xFF0D2937),
        ) {
            SheetContent(selectedApp)
        }
    }
}
