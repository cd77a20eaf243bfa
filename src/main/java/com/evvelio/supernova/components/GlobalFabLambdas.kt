/*
 * Holds two composables as lambdas: the label is SecureMeText and the icon is SecureLogoIcon.
 */
package com.evvelio.supernova.components

import androidx.compose.runtime.Composable

object GlobalFabLambdas {
	val label: @Composable () -> Unit = { SecureMeText() }
	val icon: @Composable () -> Unit = { SecureLogoIcon() }
}
