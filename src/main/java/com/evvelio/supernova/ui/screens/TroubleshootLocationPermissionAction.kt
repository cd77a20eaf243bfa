/*
 * Sends the user to this app's system details page to grant location permission. A long toast
 * explains the request, the settings activity is opened with a package: URI built from the app's
 * own package name, and the current navigation destination is popped.
 * TroubleshootOptionsLocationClick builds and runs the action in one call.
 */
package com.evvelio.supernova.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController

internal class TroubleshootLocationPermissionAction(
    private val ctx: Context,
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(ctx, "Please Allow Location Permission.", Toast.LENGTH_LONG).show()
        ContextCompat.startActivity(
            ctx,
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
                    "package", ctx.packageName, null
                )
            ),
            null
        )
        // Runs as soon as startActivity returns, not when the user comes back from settings.
        navHostController.popBackStack()
    }
}

internal fun TroubleshootOptionsLocationClick(ctx: Context, navHostController: NavHostController) =
    TroubleshootLocationPermissionAction(ctx, navHostController)()
