package com.evvelio.supernova

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.AppList

/**
 * Reassigning this var changes the content every later navigation to this destination shows.
 */
object NavGraphDestinations {
    // Destination content showing the app list
    @JvmField
    var permissions: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AppList(Views.AppsView)
    }

}

/** The Apps route: the installed apps by risk (the content of [NavGraphDestinations.permissions]). */
@Composable
fun PermissionsScreen() = AppList(Views.AppsView)
