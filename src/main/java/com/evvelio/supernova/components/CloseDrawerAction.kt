/*
 * Wraps closing the given drawer state as a suspend call.
 */
package com.evvelio.supernova.components

import androidx.compose.material3.DrawerState

internal class CloseDrawerAction(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}
