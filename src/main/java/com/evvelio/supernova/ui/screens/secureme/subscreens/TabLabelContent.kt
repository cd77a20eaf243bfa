/*
 * Labels a tab with the first space-separated word of its category key, keeping the original case.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evvelio.supernova.dto.AppInfo

@Composable
fun TabLabelContent(entry: Map.Entry<String, List<AppInfo>>) {
    Text(
        text = entry.key.split(" ").first(),
    )
}
