/*
 * Provides the single-line URL entry field of the scan screen, tied to the caller's url state,
 * scan action and scanning flag. Its trailing icon and supporting text come from helper
 * composables that get the same scanning flag, so all three change together when a scan starts or
 * ends.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.dto.api.network.isValidURL

/**
 * The field keeps no text of its own. The caller must store each value sent to setUrlInput and
 * pass it back as url, or typing shows nothing. Autocorrect is off and a URI keyboard is
 * requested, so typed addresses are not altered.
 */
@Composable
internal fun LazyItemScope.ScanInput(
    url: String,
    scan: () -> Unit,
    setUrlInput: (String) -> Unit,
    scanning: Boolean
) {
    // Editing is disabled while scanning is true. The error state uses the same empty and
    // isValidURL checks as the supporting text, but is also dropped while a scan runs. Enter on
    // the keyboard is shown as Search and runs scan().
    OutlinedTextField(
        value = url,
        onValueChange = setUrlInput,
        modifier = Modifier.fillMaxWidth(),
        enabled = !scanning,
        label = { Text("URL") },
        placeholder = { Text("Enter a URL") },
        singleLine = true,
        shape = RoundedCornerShape(25.dp),
        trailingIcon = {
            URLScanInputTrailingIcon(scanning)
        },
        supportingText = {
            URLScanInputSupportingText(url, scanning)
        },
        isError = !scanning && url.isNotEmpty() && !url.isValidURL(),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.primary,
            unfocusedTextColor = MaterialTheme.colorScheme.secondary,
            errorTextColor = MaterialTheme.colorScheme.error
        ),
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Uri,
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onSearch = { scan() }
        )
    )
}
