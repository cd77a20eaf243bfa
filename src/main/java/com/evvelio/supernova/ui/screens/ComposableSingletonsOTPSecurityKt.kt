package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.compose.rememberNavController

// Keyed composable lambdas shared by the OTP security screen.
@Suppress("ktlint")
object `ComposableSingletons$OTPSecurityKt` {
        private val lambda1Content: @Composable() (() -> Unit) = {
                Text(text = "Select SIM Provider")
        }

        /**
         * Fixed key, with tracking off since the content captures nothing. The lambdas that take
         * a parameter are handed on as they are: a checked cast of the wrapper to their function
         * type fails.
         */
        internal var lambda_1: @Composable() (() -> Unit) =
                composableLambdaInstance(-1232642992, false, lambda1Content) as
                        @Composable() (() -> Unit)

        /**
         * The padding argument is ignored. The screen gets a controller created here by
         * rememberNavController rather than one passed in.
         */
        private val lambda2Content: @Composable() ((paddingValues: PaddingValues) -> Unit) = { _ ->
                OTPSecurityScreen(navHostController = rememberNavController())
        }

        internal var lambda_2: @Composable() ((paddingValues: PaddingValues) -> Unit) = lambda2Content

        /**
         * The provider is fixed to "Jio", so this always shows the disabler for that queue.
         */
        private val lambda3Content: @Composable() (ColumnScope.() -> Unit) = {
                CallForwardingDisabler(DisableCallForwardingUSSD.queue("Jio"))
        }

        internal var lambda_3: @Composable() (ColumnScope.() -> Unit) = lambda3Content
}
