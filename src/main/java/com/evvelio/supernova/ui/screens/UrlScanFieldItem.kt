/*
 * Builds the URL text field for a lazy list, along with its label, placeholder, icon and
 * supporting-text helpers. The caller holds the text: each keystroke goes to setURLInput and
 * returns only through url, so the field shows whatever the caller stores. The shared scanning
 * flag disables input and suppresses the error flag, and it is passed to the trailing icon and
 * supporting text. The search key calls scan directly, without checking the URL itself.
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.api.network.isValidURL

// URL input field; flags a non-empty invalid URL as an error and scans on the keyboard search action.
@Composable
fun LazyItemScope.UrlScanFieldItem(url: String, scan: () -> Unit, setURLInput: (String) -> Unit, scanning: MutableState<Boolean>) {
    // An error shows only when all three hold, so text that isValidURL rejects errs while idle but
    // not during a scan, and empty text never errs.
    OutlinedTextField(
        value = url,
        onValueChange = setURLInput,
        modifier = Modifier.fillMaxWidth(),
        enabled = !scanning.value,
        label = { UrlScanLabel() },
        placeholder = { UrlScanPlaceholder() },
        trailingIcon = { UrlScanTrailingIcon(scanning) },
        supportingText = { UrlScanSupportingText(url, scanning) },
        isError = !scanning.value && url.isNotEmpty() && !isValidURL(url),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { scan() }),
        singleLine = true,
        shape = RoundedCornerShape(25.dp),
        colors = OutlinedTextFieldDefaults.colors(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary, errorTextColor = MaterialTheme.colorScheme.error)
    )
}

@Composable
fun UrlScanLabel() = Text("URL")

@Composable
fun UrlScanPlaceholder() = Text("Enter a URL")

/**
 * Reading scanning.value here gives the helper a plain Boolean and makes this composable update
 * whenever the flag changes.
 */
@Composable
fun UrlScanTrailingIcon(scanning: MutableState<Boolean>) = URLScanInputTrailingIcon(scanning.value)

@Composable
fun UrlScanSupportingText(url: String, scanning: MutableState<Boolean>) = URLScanInputSupportingText(url, scanning.value)
