package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bundles the captured arguments into a no-argument callable that runs handleUninstallClick when
 * invoked.
 */
private class UninstallClickAction(
	val uninstall: (Any?) -> Any?,
	val scope: CoroutineScope,
	val selectedApp: MutableState<*>,
	val showBottomSheet: MutableState<*>,
	val context: Context
) : () -> (Any?) {
	override fun invoke(): Any? = uninstall.handleUninstallClick(scope, selectedApp, showBottomSheet, context)

}

/**
 * The sheet's uninstall: the prompt for the app in [selectedApp] (this function), the sheet flag
 * [showBottomSheet] cleared, then the notification and the delayed reload.
 */
private fun ((Any?) -> Any?).handleUninstallClick(scope: CoroutineScope, selectedApp: MutableState<*>, showBottomSheet: MutableState<*>, context: Context): Any? {
	selectedApp.value?.also { this(it) }
	@Suppress("UNCHECKED_CAST")
	(showBottomSheet as MutableState<Boolean>).value = false
	return scope.launch(block = uninstallPhaseLaunchBlock(context))
}
