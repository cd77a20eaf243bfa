package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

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
