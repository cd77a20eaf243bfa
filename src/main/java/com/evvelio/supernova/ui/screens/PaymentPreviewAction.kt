/*
 * Provides a shared no-op callback, used as PaymentPage's action in a preview.
 */
package com.evvelio.supernova.ui.screens

internal object PaymentPreviewAction : () -> Unit {
    override fun invoke() {}
}
