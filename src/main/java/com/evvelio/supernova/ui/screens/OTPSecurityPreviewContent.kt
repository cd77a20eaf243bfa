package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * Preview bodies of the OTP security screen: the whole screen, and the steps of the "Jio" queue.
 */
@Composable
fun OTPScreenPreviewContent() {
    `ComposableSingletons$OTPSecurityKt`.lambda_2(PaddingValues())
}

@Composable
fun ActionStepsPreviewContent() {
    Column {
        `ComposableSingletons$OTPSecurityKt`.lambda_3(this)
    }
}
