/*
 * Lays out the main screen content by padding a Box with the given insets and placing SideBar in
 * it, with NavGraphHost as the drawer's content. The user's email is read from the State on each
 * recomposition.
 */
package com.evvelio.supernova.components

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.evvelio.supernova.dto.UserAccount

@Composable
fun AppContent(
    values: PaddingValues,
    controller: NavHostController,
    state: DrawerState,
    user: State<UserAccount?>,
    intent: Intent?,
){
    Box(
        modifier = Modifier.padding(values),
    ){
        // SideBar and NavGraphHost receive the same controller instance. The launch intent is
        // handed to NavGraphHost unchanged.
        SideBar(
            navController = controller,
            drawerState = state,
            // Placeholder address until the account is loaded
            userEmail = user.value?.email ?: "user@example.com",
            content = {
                NavGraphHost(
                    controller = controller,
                    intent = intent
                )
            }
        )
    }
}
