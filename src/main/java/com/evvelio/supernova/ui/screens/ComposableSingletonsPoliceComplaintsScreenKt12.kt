package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R

/**
 * Modifier order matters. clip comes before background so the fill is circular, and padding after
 * it leaves a 5dp ring of color around the icon. The weights split the width left after the 25dp
 * spacer 1:4. In a 325dp row the icon gets 60dp and the text 240dp.
 */
@Suppress("ktlint")
internal val policeComplaintsLambda12: @Composable() (RowScope.() -> Unit) = {
        Icon(
                painter =
                        painterResource(
                                id = R.drawable.call_outlined
                        ),
                contentDescription = "Call Icon",
                modifier =
                        Modifier
                                .clip(CircleShape)
                                .background(
                                        color =
                                                Color(
                                                        0xFA3CC20D
                                                )
                                )
                                .padding(5.dp)
                                .weight(1f)
        )
        Spacer(modifier = Modifier.width(25.dp))
        Text(
                text = "National - Cybercrime",
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                modifier =
                        Modifier
                                .weight(4f)
        )
}
