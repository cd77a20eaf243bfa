package com.evvelio.supernova.components

import android.content.Intent
import android.net.Uri
import com.evvelio.supernova.Screen
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class DeepLinkHandler(
    private val navController: NavHostController,
) : FlowCollector<Intent> {
    override suspend fun emit(value: Intent) {
        // The Boolean result is ignored; an intent matching no deep link changes nothing.
        navController.handleDeepLink(value)
    }
}

/**
 * The route a link opens: a web link goes to the URL scanner; any other link has none.
 */
fun handleDeepLink(uri: Uri): String? =
    if (uri.scheme == "http" || uri.scheme == "https") Screen.ScanURL.passURL(uri.toString()) else null
