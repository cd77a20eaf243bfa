/*
 * Emits one tab per permission category in map iteration order, so a tab's position matches the
 * page index the pager uses.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.AppInfo

@Composable
fun TabRowContent(
    permissionsMatrix: State<HashMap<String, List<AppInfo>>>,
    key: MutableState<String>,
    pager: MutableIntState
) {
    permissionsMatrix.value.entries.forEachIndexed { index, entry ->
        val selected = key.value == entry.key
        Tab(
            selected = selected,
            onClick = {
                key.value = entry.key
                pager.intValue = index
            },
            text = {
                TabLabelContent(entry)
            },
            icon = {
                TabIconContent(entry)
            },
            selectedContentColor = MaterialTheme.colorScheme.primary,
            unselectedContentColor = Color(0xFF444444)
        )
    }
}
