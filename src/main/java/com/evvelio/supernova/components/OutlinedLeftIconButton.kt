/*
 * Builds a full-width OutlinedButton with 25 dp rounded corners. Its content is a
 * LinkButtonContent call that receives a call drawable, a fixed color and a Text holding a sample
 * name.
 */
package com.evvelio.supernova.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R

@Composable
fun OutlinedLeftIconButton() {
	// requiredHeightIn keeps the height between 80 and 90 dp even when the parent's constraints
	// allow less or more; fillMaxWidth then takes all available width.
	OutlinedButton(modifier = Modifier
		.requiredHeightIn(80.dp, 90.dp)
		.fillMaxWidth(),
		shape = RoundedCornerShape(25.dp),
		onClick = {},
		content = {
			LinkButtonContent(
				R.drawable.call_outlined,
				Color(0xFA3CC20D),
			) { Text("Mr. Meeseeks") }
		})
}
