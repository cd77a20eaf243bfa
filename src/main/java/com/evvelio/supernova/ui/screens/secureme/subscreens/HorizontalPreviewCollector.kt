/*
 * Turns each integer emitted by a flow into the risky app to preview, reading the list again on
 * every emission so later changes to it are picked up.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.graphics.drawable.ColorDrawable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.graphics.drawable.toBitmap

import com.evvelio.supernova.dto.AppInfo

import kotlinx.coroutines.flow.FlowCollector

private class HorizontalPreviewCollector(
    private val riskyApps: State<List<AppInfo>>, private val appState: MutableState<AppInfo>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The index wraps by list size: with 3 apps, 7 picks element 7 % 3 = 1.
        appState.value =
            if (riskyApps.value.isEmpty())
                // blank placeholder with a transparent 20x20 icon when there is nothing to show
                AppInfo(icon = ColorDrawable(0).toBitmap(20, 20))
            else
                riskyApps.value[value % riskyApps.value.size]
    }
}
