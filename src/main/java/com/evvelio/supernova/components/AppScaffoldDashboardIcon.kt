/*
 * Draws the round dashboard drawable resource as a Material 3 Icon, with a fixed content
 * description for accessibility.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.evvelio.supernova.R

@Composable
fun AppScaffoldDashboardIcon() {
	Icon(
		painter = painterResource(id = R.drawable.ic_round_dashboard_24),
		contentDescription = "Dash Icon"
	)
}
