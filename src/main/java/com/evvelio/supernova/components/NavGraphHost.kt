/*
 * Composable that passes the navigation controller and the possibly null launch intent straight
 * through to SetupNavGraph.
 */
package com.evvelio.supernova.components

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.evvelio.supernova.SetupNavGraph

@Composable
internal fun NavGraphHost(controller: NavHostController, intent: Intent?) {
    SetupNavGraph(navController = controller, intent = intent)
}
