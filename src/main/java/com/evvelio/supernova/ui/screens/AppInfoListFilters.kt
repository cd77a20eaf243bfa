/*
 * Draws the app list's filter header as one row: a search field that writes lower-cased text into
 * search, and a sort control that flips toSortByRatingOrName and sets applied. All three states
 * belong to the caller, and this composable only writes them. The search field stays disabled
 * while packages is empty. The two weights split the row's width four to one between the field and
 * the sort column.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.AppInfo

/** Header item of the app list: search field next to the sort-order toggle. */
@Composable
internal fun LazyItemScope.AppInfoListFilters(
  packages: List<AppInfo>,
  search: MutableState<String>,
  applied: MutableState<Boolean>,
  toSortByRatingOrName: MutableState<Boolean>,
) {
  // The keyboard controller can be null, and then the Search IME action hides nothing. Each edit
  // is stored lower-cased, and the field reads search.value back, so typing "Maps" both stores and
  // shows "maps".
  Row(
    modifier = Modifier,
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.CenterVertically,
    content = {
      val controller = LocalSoftwareKeyboardController.current
      OutlinedTextField(
        value = search.value,
        onValueChange = { it ->
          search.value = it.lowercase()
        },
        modifier = Modifier.weight(4.0F).fillMaxWidth(),
        enabled = packages.isNotEmpty(),
        label = { Text("Search") },
        placeholder = { Text("app name") },
        trailingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = "search icon") },
        supportingText = { Text("search app name") },
        isError = false,
        keyboardOptions = KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
          controller?.hide()
        }),
        singleLine = true,
        shape = RoundedCornerShape(25.dp),
        colors = OutlinedTextFieldDefaults.colors(
          focusedTextColor = MaterialTheme.colorScheme.primary,
          unfocusedTextColor = MaterialTheme.colorScheme.secondary,
          errorTextColor = MaterialTheme.colorScheme.error,
        ),
      )
      Column(modifier = Modifier.weight(1.0F), horizontalAlignment = Alignment.CenterHorizontally, content = {
        Text(text = "Sort by", color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.labelSmall)
        IconToggleButton(checked = applied.value, onCheckedChange = { it ->
          applied.value = true
          toSortByRatingOrName.value = !toSortByRatingOrName.value
        }, content = {
          if (toSortByRatingOrName.value) {
            // The toggle ignores the checked value passed to onCheckedChange. applied is only ever
            // set to true here, so after the first tap the button stays checked while each tap
            // inverts toSortByRatingOrName. When the flag is true the button shows an up arrow and
            // the label below it reads Rating.
            Icon(imageVector = Icons.Default.ArrowUpward, contentDescription = "up icon", modifier = Modifier, tint = MaterialTheme.colorScheme.secondary)
          } else {
            // The down arrow goes with the Name label, and both read the same false value, so the
            // icon and the text switch in the same recomposition.
            Icon(imageVector = Icons.Default.ArrowDownward, contentDescription = "down icon", modifier = Modifier, tint = MaterialTheme.colorScheme.secondary)
          }
        })
        Text(text = if (toSortByRatingOrName.value) "Rating" else "Name", color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.labelSmall)
      })
    },
  )
}
