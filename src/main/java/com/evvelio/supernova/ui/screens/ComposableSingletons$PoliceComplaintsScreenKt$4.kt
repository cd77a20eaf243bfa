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
 * Third row with the same 1:4 icon-to-text weights and 25dp gap as the other two. Keep the weights
 * equal across rows or the labels will start at different offsets.
 */
internal object `ComposableSingletons$PoliceComplaintsScreenKt$4` {
  @Composable
  @JvmStatic
  operator fun RowScope.invoke() {
    Icon(
        painter = painterResource(id = R.drawable.call_outlined),
        contentDescription = "Call Icon",
        modifier = Modifier
            .clip(CircleShape)
            .background(Color(0xFA3CC20D))
            .padding(5.dp)
            .weight(1f),
    )
    Spacer(modifier = Modifier.width(25.dp))
    Text(
        modifier = Modifier.weight(4f),
        text = "National Women Helpline",
        textAlign =  TextAlign.Center,
        color = MaterialTheme.colorScheme.primary,
    )
  }
}
