/*
 * Shows a snackbar by bundling its settings into an object whose invoke calls
 * SnackbarHostState.showSnackbar, and showSnackbarMessage builds and invokes one in a single call.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

internal class ShowSnackbarEffect(
    private val snackbarHostState: SnackbarHostState,
    private val message: String,
    private val actionLabel: String?,
    private val withDismissAction: Boolean,
    private val duration: SnackbarDuration
) {
    /**
     * Suspends until the snackbar is dismissed or times out. The returned result is dropped, so
     * callers can't tell whether the action was pressed.
     */
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar(
            message = message,
            actionLabel = actionLabel,
            withDismissAction = withDismissAction,
            duration = duration
        )
    }
}

internal suspend fun showSnackbarMessage(
    snackbarHostState: SnackbarHostState,
    msg: String,
    action: String?,
    dismiss: Boolean,
    duration: SnackbarDuration
) = ShowSnackbarEffect(snackbarHostState, msg, action, dismiss, duration)()
