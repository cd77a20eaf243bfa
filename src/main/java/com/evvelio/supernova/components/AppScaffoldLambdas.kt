/*
 * Wraps each scaffold label, icon and snackbar composable in a stored lambda so callers can pass
 * it as a slot argument. DrawerItems then exposes some of these same lambda instances under
 * drawer-specific names.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

object AppScaffoldLambdas {
	/**
	 * Takes the SnackbarData supplied by the caller and passes it unchanged to
	 * AppScaffoldSnackbar.
	 */
	val snackbar: @Composable (SnackbarData) -> Unit = { data: SnackbarData -> AppScaffoldSnackbar(data) }
	val profileLabel: @Composable () -> Unit = { AppScaffoldProfileText() }
	val profileIcon: @Composable () -> Unit = { AppScaffoldProfileIcon() }
	val dashboardLabel: @Composable () -> Unit = { AppScaffoldDashboardText() }
	val dashboardIcon: @Composable () -> Unit = { AppScaffoldDashboardIcon() }
	val contactLabel: @Composable () -> Unit = { AppScaffoldContactText() }
	val supportIcon: @Composable () -> Unit = { AppScaffoldSupportIcon() }
	val privacyLabel: @Composable () -> Unit = { AppScaffoldPrivacyText() }
	val privacyIcon: @Composable () -> Unit = { AppScaffoldPrivacyIcon() }
}

/**
 * The drawer items' labels and icons.
 */
internal object DrawerItems {
	/**
	 * These properties hold the same lambda objects as AppScaffoldLambdas, so reading them creates
	 * no new lambdas.
	 */
	val labelProfile = AppScaffoldLambdas.profileLabel
	val iconProfile = AppScaffoldLambdas.profileIcon
	val labelHome = AppScaffoldLambdas.dashboardLabel
	val iconHome = AppScaffoldLambdas.dashboardIcon
	/**
	 * Help and support maps to contactLabel and supportIcon. Unlike the neighbouring vals, these
	 * are functions, but each call still returns the one stored lambda.
	 */
	fun getHelpAndSupportLabel() = AppScaffoldLambdas.contactLabel
	fun getHelpAndSupportIcon() = AppScaffoldLambdas.supportIcon
	val labelTermsPrivacy = AppScaffoldLambdas.privacyLabel
	val iconTermsPrivacy = AppScaffoldLambdas.privacyIcon
}
