/*
 * Renders the expert advices as a vertically scrolling feed that follows
 * Views.ExpertAdvices.advices. Each time that state emits, the LazyColumn recomposes, and each
 * advice becomes an InfoSnippet holding its text and a Coil-loaded photo.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.data.Views

@Composable
fun NotificationFeed(
    navController: NavHostController
) {
    // collectAsState subscribes only while this composable stays in composition, and the delegated
    // value is always the latest list, so a newly emitted list replaces the shown items.
    val currentNotificationsList by Views.ExpertAdvices.advices.collectAsState()

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Each advice becomes one lazy item, so only entries near the viewport compose and start
        // loading their images.
        items(currentNotificationsList) { advice ->
            // Get the context from the composable environment
            val context = LocalContext.current
            // Build the ImageRequest with a fallback drawable and load the image using coil
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .data(advice.photo)
                    .fallback(R.drawable.globe_solid)
                    .build()
            )

            val screenWidth = LocalConfiguration.current.screenWidthDp
            // Card width is 70 percent of the screen width in dp, so a 400 dp wide screen gives
            // 280 dp. A configuration change that alters the width yields a new value.
            val adviceWidth = (screenWidth * 0.7f).dp

            // Clicking an advice does nothing
            InfoSnippet(
                onClick = { },
                title = advice.title,
                Modifier
                    .width(adviceWidth)
            ) {
                Text(
                    text = advice.text,
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.width(20.dp))

                // The photo fills the snippet width and is clipped to rounded corners.
                Image(
                    painter = painter,
                    contentDescription = "Notifocation banner",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(30.dp))
                        .shadow(
                            elevation = 2.dp,
                            shape = RoundedCornerShape(
                                20.dp
                            )
                        )
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
        }
    }
}
