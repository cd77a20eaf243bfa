/*
 * Builds the header row of a lazy list: a search field that writes a lowercased query into the
 * shared search state, and a sort toggle that switches between rating and name ordering. All state
 * belongs to the caller and arrives through the constructor's MutableState and State objects. This
 * class only reads and writes those states and leaves filtering and sorting to whatever observes
 * them. Because apps, search, applied and sortByRatingOrName are read during composition, the row
 * recomposes whenever any of them changes.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.AppInfo

/**
 * ## ReviewSearchRow
 * Header item of the list of installed applications with permissions. This row is used to filter
 * and sort that list.
 *
 * @property search MutableState<String>: A lowercased query string obtained from user input
 * @property apps State<List<[AppInfo]>>: Not mutated in this composable. The search field is only
 * enabled when the list is not empty
 * @property applied MutableState<Boolean>: Set to true once the sort toggle is used
 * @property sortByRatingOrName MutableState<Boolean>: Used to sort the applications either by their
 * derived rating or their name
 */
@Suppress("RedundantConstructorKeyword")
class ReviewSearchRow constructor(
    private val search: MutableState<String>,
    private val apps: State<List<AppInfo>>,
    private val applied: MutableState<Boolean>,
    private val sortByRatingOrName: MutableState<Boolean>,
) {
    /**
     * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list item
     * block such as item { }.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The 4f and 1f weights below split the width left after the 10.dp gap, so the field gets
        // four fifths and the sort column gets one fifth.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Read during composition. It can be null when no software keyboard controller is
            // available, which is why onSearch uses a safe call.
            val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
            // Each edit is lowercased before it is stored, so the displayed text is lowercase too:
            // typing "Com.Example" shows and stores "com.example". Pressing the search key only
            // hides the keyboard and leaves search unchanged. The field is disabled while apps is
            // empty.
            OutlinedTextField(
                value = search.value,
                onValueChange = {
                    search.value = it.lowercase()
                },
                modifier = Modifier.weight(4f).fillMaxWidth(),
                enabled = apps.value.isNotEmpty(),
                label = { Text(text = selectApp) },
                placeholder = { Text(text = searchByAppOrPackageName) },
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Rounded.Search,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.secondary,
                    )
                },
                supportingText = { Text(text = searchExamplePackage) },
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search,
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        keyboardController?.hide()
                    }
                ),
                singleLine = true,
                shape = RoundedCornerShape(25.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.primary,
                    unfocusedTextColor = MaterialTheme.colorScheme.secondary,
                    errorTextColor = MaterialTheme.colorScheme.error,
                )
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Sort by",
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.labelSmall,
                )
                // The new checked value passed to onCheckedChange is ignored. Every press sets
                // applied to true and flips the sort flag, and nothing here sets applied back to
                // false, so the button stays checked after the first press. Example: with applied
                // false and the flag false, the label shows Name; one press gives true and true,
                // showing Rating; a second press gives true and false, showing Name.
                IconToggleButton(
                    checked = applied.value,
                    onCheckedChange = {
                        applied.value = true
                        sortByRatingOrName.value = !sortByRatingOrName.value
                    },
                    content = {
                        SortIconContent(sortByRatingOrName, applied)
                    }
                )
                Text(
                    text = if (sortByRatingOrName.value) "Rating" else "Name",
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.labelSmall,
                )
            }

        }
    }
}

/** Label, placeholder and supporting text of the search field. */
internal const val selectApp = "Select App"
internal const val searchByAppOrPackageName = "Search by app or package name"
internal const val searchExamplePackage = "e.g. com.example.app"
