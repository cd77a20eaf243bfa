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
 * Same row layout as `ComposableSingletons$PoliceComplaintsScreenKt$2`, and only the label
 * differs. A change to the icon, spacer or weights must be made in all three rows to keep them
 * aligned.
 */
internal object `ComposableSingletons$PoliceComplaintsScreenKt$3` {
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
        text = "National Police Helpline",
        textAlign =  TextAlign.Center,
        color = MaterialTheme.colorScheme.primary,
    )
  }
}
