/*
 * Draws the body of the uninstall bottom sheet: an app icon, an uninstall button and a risk
 * summary of the app's permissions. The constructor takes state holders shared with the caller,
 * and invoke reads them on every recomposition. Clicking the button calls uninstall on the current
 * selection, closes the sheet through showBottomSheetState and launches the block from
 * uninstallPhaseLaunchBlock(ctx) in scope. The summary keeps the selected app's permissions whose
 * strings equal a RiskyPermissions constant name. It lists those permissions, or shows a fixed
 * warning text when none match.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.RiskyPermissions
import com.evvelio.supernova.ui.screens.components.AppIcon
import com.evvelio.supernova.ui.screens.components.ExpandedCompose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * selectedAppState may be null, and appState is then the fallback for the icon and the button
 * label. Setting showBottomSheetState to false is how this content closes its sheet.
 */
internal class UninstallPhaseSheetContent(
    private val selectedAppState: MutableState<AppInfo?>,
    private val appState: MutableState<AppInfo>,
    private val uninstall: (AppInfo) -> Unit,
    private val scope: CoroutineScope,
    private val showBottomSheetState: MutableState<Boolean>,
    private val ctx: Context,
) {
    @Composable
    operator fun invoke(sheetScope: ColumnScope) {
        with(sheetScope) {

            Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {

                AppIcon(selectedAppState.value ?: appState.value)

                // The selection is read at click time, not at composition. If it is null,
                // uninstall is skipped, but the sheet still closes and the launch still runs.
                OutlinedButton(
                    onClick = {
                        selectedAppState.value?.also { uninstall(it) }
                        showBottomSheetState.value = false
                        scope.launch(block = uninstallPhaseLaunchBlock(ctx))
                    },
                    modifier = Modifier
                        .requiredHeightIn(min = 80.dp, max = 90.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(25.dp),
                ) {

                    LeftIconButtonContent { Text("Uninstall ${selectedAppState.value?.name ?: appState.value.name}") }
                }

                Column(
                    modifier = Modifier
                        .padding(ButtonDefaults.ContentPadding)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {

                        // The weights split the row's space after the 10dp gap into four fifths
                        // for the title and one fifth for the icon.
                        Text(
                            text = "Risk Summary",
                            modifier = Modifier.weight(4f),
                            color = MaterialTheme.colorScheme.error,
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.bodyLarge
                        )

                        Icon(
                            imageVector = Icons.Filled.Warning,
                            contentDescription = "Warningn Icon",
                            modifier = Modifier.weight(1f)
                        )
                    }

                    // The set does not depend on the key, so recomputing on a selection change
                    // costs little. Building it once makes each membership test a hash lookup. A
                    // permission matches only if it equals a constant's name exactly, case
                    // included.
                    val riskyPermissionNames = remember (selectedAppState.value) {
                        RiskyPermissions.values()
                            .map(RiskyPermissions::name)
                            .toSet()
                    }

                   // Keep only the selected app's permissions that are listed as risky
                   val riskyAppPermissions = remember (selectedAppState.value) {
                       // A null selection or null permissions gives an empty list here, so the
                       // else branch runs even though the icon and label show appState.
                       selectedAppState.value
                           ?.permissions
                           ?.filter { it.permission in riskyPermissionNames }
                           .orEmpty()
                           .toList()
                   }

                    if (riskyAppPermissions.isNotEmpty()) {
                        // The list is non-empty only when a selection exists, so the copy starts
                        // from the selected app. It keeps that app's other fields and replaces
                        // permissions with the risky subset, so ExpandedCompose shows only those.
                        ExpandedCompose((selectedAppState.value ?: appState.value).copy(
                            permissions = riskyAppPermissions
                        ))
                    }
                    else {
                        Text(
                            text = "Blacklisted! - Used in criminal activities.",
                            modifier = Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.headlineLarge
                        )
                    }
                }
            }
        }
    }
}
