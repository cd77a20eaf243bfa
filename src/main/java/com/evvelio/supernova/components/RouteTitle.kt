/*
 * Draws the screen title from the route held in shared state, which RouteLogger updates on
 * navigation, so the title recomposes when the route changes. The home route gets a fixed banner
 * with the logo, and any other route is turned into words.
 */
package com.evvelio.supernova.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen

@Composable
internal fun RouteTitle(routeState: MutableState<String>) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (getRoute(routeState) == Screen.Home.route) {
            Text(
                text = "Security ",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.displayLarge
            )
            // The spaces inside the two surrounding texts keep the logo apart from the words
            // Security and Rating.
            Icon(
                painter = painterResource(R.drawable.logo),
                contentDescription = "Secure logo",
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = " Rating  ",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.displayLarge
            )
        } else {
            // Drop query arguments and split the CamelCase route name into words
            val title = getRoute(routeState).split("?").first()
                .replace("([A-Z]*)([A-Z][a-z]+)".toRegex(), "$1 $2")
                .trim()
            // Example: AccountSettings?id=3 loses its query to give AccountSettings, which becomes
            // Account Settings. HTTPServer becomes HTTP Server. Capitals with no lowercase letter
            // after them stay joined, so ScanURL stays ScanURL.
            Text(
                text = title,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.displayLarge
            )
        }
    }
}
