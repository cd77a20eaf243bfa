/*
 * Asks the system for the CALL_PHONE permission through a launcher that returns a Boolean result.
 */
package com.evvelio.supernova.ui.screens

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher

suspend fun requestCallPermission(
    askPermission: ManagedActivityResultLauncher<String, Boolean>
) {
    askPermission.launch(Manifest.permission.CALL_PHONE)
}
