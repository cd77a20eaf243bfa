/*
 * Supplies two item lambdas for a lazy dashboard list: one shows a modal bottom sheet prompting
 * the logged-in user for a phone number, the other inserts a 10dp gap. The sheet reads the user
 * from a shared flow, so its visibility is recomputed whenever the account value changes.
 */
package com.evvelio.supernova.dashboard.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.login.subscreens.EnterPhoneNumber
import com.evvelio.supernova.ui.theme.BottomSheetBG

internal val phoneNumberSheet: @Composable LazyItemScope.() -> Unit = @Composable {

    val loggedInUser = Views.User.loggedInUser.collectAsState()
    val account = loggedInUser.value
    // Ask for a phone number whenever the logged-in user has none
    val showBottomSheet = remember(account) { mutableStateOf(account?.phone.isNullOrEmpty()) }
    val sheetState = rememberModalBottomSheetState()

    // Dismissing only clears the local flag; the sheet reappears once the account value changes
    // and still has no phone.
    if (showBottomSheet.value) ModalBottomSheet(
        onDismissRequest = { showBottomSheet.value = false },
        modifier = Modifier,
        sheetState = sheetState,
        containerColor = Color(BottomSheetBG)
    ) {
        // If the user becomes null while the sheet is open, only the spacer is drawn.
        loggedInUser.value?.let { EnterPhoneNumber(it.name, it.email) }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

internal val itemSpacer: @Composable LazyItemScope.() -> Unit = @Composable { Spacer(modifier = Modifier.height(10.dp)) }
