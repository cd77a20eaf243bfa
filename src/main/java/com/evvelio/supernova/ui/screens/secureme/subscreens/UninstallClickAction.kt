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
	val function: (Any?) -> Any?,
	val scope: CoroutineScope,
	val state: MutableState<*>,
	val otherState: MutableState<*>,
	val context: Context
) : () -> (Any?) {
	override fun invoke(): Any? = function.handleUninstallClick(scope, state, otherState, context)

}

/**
 * The sheet's uninstall: the prompt for the app in [state] (this function), [otherState] (the sheet
 * flag) cleared, then the notification and the delayed reload.
 */
private fun ((Any?) -> Any?).handleUninstallClick(scope: CoroutineScope, state: MutableState<*>, otherState: MutableState<*>, context: Context): Any? {
	state.value?.also { this(it) }
	@Suppress("UNCHECKED_CAST")
	(otherState as MutableState<Boolean>).value = false
	return scope.launch(block = UninstallPhaseLaunchBlock(context))
}
