/*
 * Draws the round shield drawable resource as a Material 3 Icon, described as a privacy shield for
 * accessibility.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.evvelio.supernova.R

@Composable
fun AppScaffoldPrivacyIcon() {
	Icon(
		painter = painterResource(id = R.drawable.ic_round_shield_24),
		contentDescription = "Privacy Shield"
	)
}
