/*
 * Toggles a navigation drawer open or closed, showing a 20 dp menu icon while it is closed and a
 * close cross while it is open. Opening and closing the drawer suspend, so they are launched in
 * the caller's scope instead of running in the click callback.
 */
package com.evvelio.supernova.components

import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedIconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DrawerToggleButton(
    drawer: DrawerState,
    user: State<UserAccount?>,
    appRoutineScope: CoroutineScope
) {
    // The button is enabled when the auth check reports signed in or the current user has a
    // non-empty email; a null user or a null email counts as empty.
    OutlinedIconToggleButton(
        checked = drawer.isOpen,
        onCheckedChange = {
            appRoutineScope.launch {
                // The checked value passed to the callback is ignored, and the drawer's own state
                // decides whether to close or open.
                if (drawer.isOpen) drawer.close() else drawer.open()
            }
        },
        enabled = Views.Auth.isSignedIn() or !user.value?.email.isNullOrEmpty()
    ) {
        if (drawer.isClosed) {
            Icon(
                painter = painterResource(R.drawable.menuicon),
                contentDescription = "MenuIcon", modifier = Modifier.requiredSizeIn(
                    minWidth = 20.dp,
                    minHeight = 20.dp,
                    maxWidth = 20.dp,
                    maxHeight = 20.dp
                )
            )
        } else
            Icon(imageVector = Icons.Rounded.Close, contentDescription = "Close Icon")
    }
}
