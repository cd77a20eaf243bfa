/*
 * Draws the sticky header of the uninstall list: one row with a search field and a sort toggle,
 * plus a modal bottom sheet for a chosen app. All state arrives as caller-owned MutableState or
 * State objects, so the header only reads and writes them, and whatever else shares them reacts on
 * recomposition. Typed queries are lowercased into the search state, and the toggle flips the same
 * rating-or-name flag that UninstallSortIcon flips. The sheet passes the selection, the uninstall
 * callback, the scope and the context on to UninstallPhaseSheetContent.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.dto.AppInfo
import kotlinx.coroutines.CoroutineScope

/**
 * A Query form and icon toggle.
 */
internal class UninstallStickyHeader(
    private val selectedApp: MutableState<AppInfo?>,
    private val showBottomSheet: MutableState<Boolean>,
    private val app: MutableState<AppInfo>,
    private val uninstall: (AppInfo) -> Unit,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val search: MutableState<String>,
    private val apps: State<List<AppInfo>>,
    private val applied: MutableState<Boolean>,
    private val toSortByRatingOrName: MutableState<Boolean>
) {
    /**
     * Receives the scope of the enclosing sticky header item and builds the row inside it with
     * with.
     */
    @Composable
    @OptIn(ExperimentalMaterial3Api::class)
    operator fun invoke(
        stickyHeaderScope: LazyItemScope
    ) {
        // Bottom sheet for the selected app, shown while the sheet flag is set
        if (selectedApp.value != null && showBottomSheet.value) {
            // Dismissing clears both the selection and the flag, so the sheet stays hidden until a
            // new app is selected and the flag is set again. The container uses a fixed dark red,
            // while content colors come from the theme's error color.
            ModalBottomSheet(
                onDismissRequest = {
                    selectedApp.value = null
                    showBottomSheet.value = false
                },
                containerColor = Color(0xFF641400),
                contentColor = MaterialTheme.colorScheme.error
            ) {
                // The sheet content is built from the shared states, the callback, the scope and
                // the context, then invoked with this sheet's ColumnScope as its receiver.
                UninstallPhaseSheetContent(
                    selectedApp,
                    app,
                    uninstall,
                    scope,
                    showBottomSheet,
                    ctx
                )(this)
            }
        }
        with(stickyHeaderScope) {
                // The header paints the theme background, so list items scrolling under the pinned
                // row do not show through it.
                Row(
                    modifier = Modifier.background(color = MaterialTheme.colorScheme.background),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(
                        10.dp
                    )
                ) {
                    // The keyboard controller can be null, so the search action hides the keyboard
                    // through a safe call and does nothing when there is no controller.
                    with(
                        LocalSoftwareKeyboardController.current
                    ) {
                        // Input is lowercased before it is stored, so the field and the search
                        // state hold only lowercase text; for example, typing "Maps" stores
                        // "maps". The field is disabled while the app list is empty. Its weight of
                        // 4 against the sort column's 1 gives it four fifths of the width left
                        // after the 10 dp gap.
                        OutlinedTextField(
                            value = search.value,
                            onValueChange = {
                                search.value = it.lowercase() },
                            modifier = Modifier
                                .weight(4f)
                                .fillMaxWidth(),
                            enabled = apps.value.isNotEmpty(),
                            label = { Text(text = "Search") },
                            placeholder = { Text(text = "App name") },
                            trailingIcon = {
                                Icon(imageVector = Icons.Default.Search, contentDescription = null)
                            },
                            supportingText = { Text(text = "Filter installed apps") },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Search
                            ),
                            keyboardActions = KeyboardActions(onSearch = { this@with?.hide() }),
                            singleLine = true,
                            shape = RoundedCornerShape(25.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = MaterialTheme.colorScheme.primary,
                                unfocusedTextColor = MaterialTheme.colorScheme.secondary,
                                errorTextColor = MaterialTheme.colorScheme.error
                            )
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Sort by",
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.labelSmall
                        )
                        // The checked state mirrors applied. The change handler makes the same two
                        // writes as the icon's clickable: it sets applied and flips the sort flag.
                        IconToggleButton(
                            checked = applied.value,
                            onCheckedChange = {
                                applied.value = true
                                toSortByRatingOrName.value = !toSortByRatingOrName.value
                            },
                            content = {
                                UninstallSortIcon(
                                    toSortByRatingOrName,
                                    applied
                                )()
                            }
                        )
                        // The label follows the flag, showing Rating when it is true and Name when
                        // it is false, in step with the icon's star and alphabet drawables.
                        Text(
                            text = if (toSortByRatingOrName.value) "Rating" else "Name",
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
    }
}
