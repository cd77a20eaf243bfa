package com.evvelio.supernova.ui.screens.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.evvelio.supernova.R

/**
 * Icon and tint of the revoke button, picked from the number of requested permissions: more than
 * 25 (the many-permissions mark of the risky-apps rule) shows the alert icon in the error colour.
 */
class PermissionIconState(val res: Painter, val color: Color) {
    companion object {
        @Composable
        fun iconPainterOf(count: Int): Painter =
            painterResource(if (count > 25) R.drawable.release_alert else R.drawable.ic_round_shield_24)

        @Composable
        fun colorOf(count: Int): Color =
            if (count > 25) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
    }
}
