/*
 * A no-argument action that shows a long toast asking for location to be turned on, then opens the
 * system location source settings from the held context.
 */
package com.evvelio.supernova.ui.screens

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat

internal class LocationSettingsAction(private val ctx: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(ctx, "Please Turn On Location.", Toast.LENGTH_LONG).show()
        ContextCompat.startActivity(ctx, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), null)
    }
}
