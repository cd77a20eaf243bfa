/*
 * A no-argument click handler that stores app as the selected application, then sets
 * showBottomSheet to true, both through shared Compose state.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.runtime.MutableState

import com.evvelio.supernova.dto.AppInfo

class SelectAppAction(
    private val app: AppInfo,
    private val selectedApp: MutableState<AppInfo?>,
    private val showBottomSheet: MutableState<Boolean>,
): () -> Unit {

    override fun invoke() {
        selectedApp.value = app
        showBottomSheet.value = true
    }
}
