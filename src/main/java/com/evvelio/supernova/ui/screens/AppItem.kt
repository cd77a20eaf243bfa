/*
 * Gives app screens two rows. AppItem shows an app's icon beside its name and package and passes
 * taps to onClick. PermissionItemExpandable shows a permission label whose description appears or
 * hides on each tap. Each row keeps its own remembered flag, so every permission toggles on its
 * own.
 */
package com.evvelio.supernova.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.dto.AppPermission

/** A tappable row with an app's icon, name and package. */
@Composable
fun AppItem(img: Bitmap, name: String, packageName: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The bitmap is drawn at 28dp and clipped to a circle whatever its pixel size.
        Image(bitmap = img.asImageBitmap(), contentDescription = "$packageName icon", modifier = Modifier.size(28.dp).clip(CircleShape))
        // The name sits above the package, which uses the smaller tertiary style.
        Column {
            Text(text = name, color = MaterialTheme.colorScheme.primary)
            Text(text = packageName, color = MaterialTheme.colorScheme.tertiary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** A permission's label; a tap shows or hides its description. */
@Composable
fun PermissionItemExpandable(permission: AppPermission) {
    // remember keeps the flag across recompositions, but a row that leaves composition comes back
    // collapsed.
    var expanded by remember { mutableStateOf(false) }
    // The whole column takes the click, so a tap on the label or the description toggles it.
    Column(modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded }) {
        Text(text = permission.label, color = MaterialTheme.colorScheme.primary)
        if (expanded) Text(text = permission.description, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodySmall)
    }
}
