/*
 * Renders a card that summarizes, per key of a map, the apps listed under it, with a spinner while
 * the map is still empty. Each map entry becomes one clickable row: the key as a label on the left
 * and a horizontally scrolling strip of overlapping round app icons on the right. Tapping the
 * card's own click target navigates to Screen.SM_Review, and tapping a row navigates to that route
 * built with the row's key.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.navigateTo

/**
 * The default appCount counts each app once even if it appears under several keys, since lists are
 * flattened and then deduplicated by AppInfo equality.
 */
@Composable
fun ReviewPermissionsSuggestions(permissionsMatrix: HashMap<String, List<AppInfo>>,navHostController: NavHostController,appCount: Int=permissionsMatrix.values.flatten().distinct().size){
    // An empty map is treated as "still scanning": the spinner and scanning subtitle show, and no
    // rows are drawn because there are no keys.
    val isScanning= permissionsMatrix.isEmpty()
    PhaseCard(
        title = "Review Apps Asking Unnecessary Permissions",
        subtitle = if(isScanning) "Scanning Apps..." else "Prevent Data Collection in Apps.\nReview Permissions Requested by $appCount Apps.",
        icon = {
            if(isScanning) CircularProgressIndicator() else Icon(painter= painterResource(R.drawable.ic_round_android_24), contentDescription = "Review Permissions")

        },
        onClick = {
            navHostController.navigateTo(Screen.SM_Review)
        },
        content = {
            permissionsMatrix.keys.forEach {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The row's key is passed through passfilter, so each row opens the
                            // review screen for that key alone.
                            navHostController.navigateTo(Screen.SM_Review.passfilter(it))
                        },
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        it, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleLarge
                    )

                    // The weights 1f and 2f give the label one third and the icons two thirds of
                    // the row width.
                    LazyRow(modifier = Modifier.weight(2f)) {
                        // A key with no list falls back to an empty list, so no icons are drawn.
                        // Each icon is shifted left by 30 * i pixels, so the third icon (i = 2)
                        // moves 60 px. The border width (30 / 12) uses integer division, giving
                        // 2.dp.
                        itemsIndexed(items = permissionsMatrix[it]?: emptyList()) { i, app ->
                            Image(
                                bitmap = app .icon.asImageBitmap(),
                                contentDescription = "${app.name} icon",
                                modifier = Modifier
                                    .requiredSizeIn(maxHeight = 30.dp)
                                    // shift each icon left so the icons overlap
                                    .offset { IntOffset(-30 * i, 0) }
                                    .clip(CircleShape)
                                    .background(Color.Black)
                                    .border((30 / 12).dp, Color.Black, CircleShape)
                            )

                        }
                    }
                }
            }
        }
    )
}
