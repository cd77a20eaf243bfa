package com.evvelio.supernova.ui.screens

import androidx.compose.runtime.Composable

/**
 * The preview body: PaymentPage given only a no-op action.
 */
private class PaymentPreviewContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only the action is supplied; every other parameter keeps its default.
        PaymentPage(
            PaymentPreviewAction
        )
    }
}
