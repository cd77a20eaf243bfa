package com.evvelio.supernova.components

import android.content.Intent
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
