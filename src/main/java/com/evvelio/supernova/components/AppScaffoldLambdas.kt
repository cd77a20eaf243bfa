package com.evvelio.supernova.components

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

/**
 * The scaffold's slot lambdas live in this object, so each is created once and the same reference
 * is passed on every recomposition.
 */
object AppScaffoldLambdas {
	/**
	 * This is the only slot that takes an argument, the SnackbarData to show.
	 */
	val lambda1: @Composable (SnackbarData) -> Unit = { data: SnackbarData -> AppScaffoldSnackbar(data) }
	val lambda2: @Composable () -> Unit = { AppScaffoldProfileText() }
	val lambda3: @Composable () -> Unit = { AppScaffoldProfileIcon() }
	val lambda4: @Composable () -> Unit = { AppScaffoldDashboardText() }
	val lambda5: @Composable () -> Unit = { AppScaffoldDashboardIcon() }
	val lambda6: @Composable () -> Unit = { AppScaffoldContactText() }
	val lambda7: @Composable () -> Unit = { AppScaffoldSupportIcon() }
	val lambda8: @Composable () -> Unit = { AppScaffoldPrivacyText() }
	val lambda9: @Composable () -> Unit = { AppScaffoldPrivacyIcon() }
}

/**
 * The drawer items' labels and icons.
 */
internal object LocalizedStrings {
	val labelProfile = AppScaffoldLambdas.lambda2
	val iconProfile = AppScaffoldLambdas.lambda3
	val labelHome = AppScaffoldLambdas.lambda4
	val iconHome = AppScaffoldLambdas.lambda5
	fun getHelpAndSupportLabel() = AppScaffoldLambdas.lambda6
	fun getHelpAndSupportIcon() = AppScaffoldLambdas.lambda7
	val labelTermsPrivacy = AppScaffoldLambdas.lambda8
	val iconTermsPrivacy = AppScaffoldLambdas.lambda9
}
