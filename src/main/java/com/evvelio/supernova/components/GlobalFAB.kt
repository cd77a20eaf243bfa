/*
 * Shows an extended floating action button only while the navigation controller's current route
 * equals the SecureMe route. A coroutine collects back stack entries and writes each non-null
 * route into remembered state, and that write recomposes the button in or out. A click runs the
 * caller's onClick first, then the shared secureMeOnClickProvider if one is set. The label and
 * icon are taken from GlobalFabLambdas.
 */
package com.evvelio.supernova.components

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.evvelio.supernova.Screen

// extra click action run by the floating button, if set
var secureMeOnClickProvider: (() -> Unit)? = null

/**
 * Hosts the button at the bottom centre of a full-width box, passing modifier and expanded
 * straight through.
 */
@Composable
fun SecureMeFloatingButton(
    nav: NavHostController,
    modifier: Modifier = Modifier,
    expanded: Boolean = true,
    onClick: (() -> Unit)
) {
    // Starts empty, so the button stays hidden until the first back stack entry arrives; remember
    // keeps the value across recompositions.
    val currentRoute = remember { mutableStateOf("") }

    // Keyed on Unit, so collection starts once when the composable enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        // listen for route changes
        nav.currentBackStackEntryFlow.collect { entry ->
            entry.destination.route?.let { currentRoute.value = it }
            // An entry whose route is null leaves the previous route in place.
            Log.d("FAB", "Route: ${currentRoute.value} ${entry.destination.label}")

        }
        Log.d("FAB", "onlick is $secureMeOnClickProvider")
    }

    if (currentRoute.value == Screen.SecureMe.route) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The container colour takes the theme's tertiary colour with red and green
                // replaced, so blue and alpha still follow the theme.
                ExtendedFloatingActionButton(
                    text = GlobalFabLambdas.label,
                    icon = GlobalFabLambdas.icon,
                    onClick = {
                        // own action, if any
                        onClick()
                        // call provider's onClick
                        secureMeOnClickProvider?.invoke()
                    },
                    modifier = modifier,
                    expanded = expanded,
                    shape = CircleShape,
                    containerColor = MaterialTheme.colorScheme.tertiary.copy(
                        red = 0.19607843f,
                        green = 0.5882353f
                    ),
                    contentColor = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}
