package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * Preview bodies of the OTP security screen: the whole screen, and the steps of the "Jio" queue.
 */
@Composable
fun OTPScreenPreviewContent() {
    OTPSecurityLambdas.otpSecurityScreenPreview(PaddingValues())
}

@Composable
fun ActionStepsPreviewContent() {
    Column {
        OTPSecurityLambdas.jioActionStepsPreview(this)
    }
}
