/*
 * Picks a tab icon by matching the first word of a category key, ignoring case, against camera,
 * contacts, mic and sms, and uses an Android drawable for anything else.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.AppInfo

@Composable
fun TabIconContent(entry: Map.Entry<String, List<AppInfo>>) {
    // For example, "Camera access" splits to "Camera", is lowercased to "camera" and gets the
    // camera icon, while "Location" gets the fallback. A key with no space is used whole.
    val painter: Painter = when (entry.key.split(" ").first().lowercase()) {
        "camera" -> rememberVectorPainter(Icons.Filled.CameraAlt)
        "contacts" -> rememberVectorPainter(Icons.Filled.Contacts)
        "mic" -> rememberVectorPainter(Icons.Filled.Mic)
        "sms" -> rememberVectorPainter(Icons.Filled.Sms)
        else -> painterResource(R.drawable.ic_round_android_24)
    }
    Icon(
        painter = painter,
        contentDescription = "Tab Icon",
        modifier = Modifier
            .padding(10.dp)
            .requiredSizeIn(minWidth = 50.dp, minHeight = 50.dp)
            .background(Color.Transparent)
    )
}
