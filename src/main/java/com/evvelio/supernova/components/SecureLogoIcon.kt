/*
 * Draws the shield_with_check drawable as a 25 dp square, tinted with the theme's primary color.
 * Because Icon applies the tint as a color filter, the tint replaces the drawable's own colors.
 */
package com.evvelio.supernova.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R

@Composable
fun SecureLogoIcon() {
	Icon(painter = painterResource(R.drawable.shield_with_check),
		contentDescription = "Secure logo",
		modifier = Modifier.size(25.dp),
		tint = MaterialTheme.colorScheme.primary)
}
