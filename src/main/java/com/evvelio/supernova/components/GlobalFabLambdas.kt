package com.evvelio.supernova.components

import androidx.compose.runtime.Composable

/**
 * Label and icon lambdas are kept here, so each keeps one instance across recompositions.
 */
object GlobalFabLambdas {
	val lambda1: @Composable () -> Unit = { SecureMeText() }
	val lambda2: @Composable () -> Unit = { SecureLogoIcon() }
}
