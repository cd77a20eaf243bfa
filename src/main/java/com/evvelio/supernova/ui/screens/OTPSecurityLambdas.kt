package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.compose.rememberNavController

// Keyed composable lambdas shared by the OTP security screen.
@Suppress("ktlint")
object OTPSecurityLambdas {
        private val simProviderLabelContent: @Composable() (() -> Unit) = {
                Text(text = "Select SIM Provider")
        }

        /**
         * Fixed key, with tracking off since the content captures nothing. The lambdas that take
         * a parameter are handed on as they are: a checked cast of the wrapper to their function
         * type fails.
         */
        internal var simProviderLabel: @Composable() (() -> Unit) =
                composableLambdaInstance(-1232642992, false, simProviderLabelContent) as
                        @Composable() (() -> Unit)

        /**
         * The padding argument is ignored. The screen gets a controller created here by
         * rememberNavController rather than one passed in.
         */
        private val otpSecurityScreenPreviewContent: @Composable() ((paddingValues: PaddingValues) -> Unit) = { _ ->
                OTPSecurityScreen(navHostController = rememberNavController())
        }

        internal var otpSecurityScreenPreview: @Composable() ((paddingValues: PaddingValues) -> Unit) = otpSecurityScreenPreviewContent

        /**
         * The provider is fixed to "Jio", so this always shows the disabler for that queue.
         */
        private val jioActionStepsPreviewContent: @Composable() (ColumnScope.() -> Unit) = {
                CallForwardingDisabler(DisableCallForwardingUSSD.queue("Jio"))
        }

        internal var jioActionStepsPreview: @Composable() (ColumnScope.() -> Unit) = jioActionStepsPreviewContent
}
