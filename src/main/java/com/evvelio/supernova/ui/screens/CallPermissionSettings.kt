package com.evvelio.supernova.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController

// Leaves the current screen and opens this app's system settings page so the permission can be granted there.
fun openCallPermissionSettings(
    ctx: Context,
    navHostController: NavHostController
) {
    Toast.makeText(
        ctx,
        "Please Allow Call Permission.",
        Toast.LENGTH_LONG
    ).show()
    // Popping first means the user comes back to the previous destination, not this screen.
    navHostController.popBackStack()
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
        // The "package" scheme with this app's name selects its own details page.
        it.data = Uri.fromParts("package", ctx.packageName, null)
        ContextCompat.startActivity(ctx, it, null)
    }
}
