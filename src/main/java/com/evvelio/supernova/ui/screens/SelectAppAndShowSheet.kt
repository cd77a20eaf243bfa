/*
 * Renders a scrollable list of AppInfo entries in the order given, one tappable block per entry
 * with the app's icon, name and package, and a divider under each. A tap stores the entry in
 * selectedApp and sets showbottomSheet to true. Both states come from the caller, and nothing here
 * resets either of them.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.AppInfo

@Composable
fun SelectAppAndShowSheet(
        packages: List<AppInfo>,
    selectedApp: MutableState<AppInfo?>,
    showbottomSheet: MutableState<Boolean>,
    ) {
    LazyColumn(modifier = Modifier) {
        // items is called without a key, so each entry is identified by its position, and
        // reordering packages makes rows reuse state by index rather than by app. Padding is
        // applied before clickable, so the 5 dp margin around each entry ignores taps, while the
        // divider sits inside the clickable column and does respond.
        items(packages) { info ->
            // Tapping an entry selects the app and opens the bottom sheet.
            Column(
                modifier =
                    Modifier.padding(5.dp).clickable(
                        onClick = {
                            selectedApp.value = info
                            showbottomSheet.value = true
                        }
                    ),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // asImageBitmap wraps an Android Bitmap, so info.icon is a Bitmap, and the
                    // wrapping runs again each time the row recomposes. Color.Unspecified turns
                    // off the default content-colour tint so the icon keeps its own colours, and
                    // the clip crops it to a 48 dp circle.
                    Icon(
                        bitmap = info.icon.asImageBitmap(),
                        contentDescription = "app icon",
                        modifier = Modifier.size(48.dp).clip(CircleShape),
                        tint = Color.Unspecified,
                    )
                    Column(
                        modifier = Modifier,
                        verticalArrangement =
                            Arrangement.spacedBy(3.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // One line only, without wrapping: a name too long for the width is cut
                        // and ends in an ellipsis instead of making the row taller.
                        Text(
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            text = info.name,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // The package name gets the same one-line truncation, in the smaller label
                        // style.
                        Text(
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            text = info.pkg,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // Drawn inside the padded column, so the line spans the entry's width minus the 5
                // dp padding on each side.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                    thickness = DividerDefaults.Thickness,
                    color = MaterialTheme.colorScheme.onBackground,
                )
            }
        }
    }
}
