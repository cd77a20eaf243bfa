package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.evvelio.supernova.R
import com.evvelio.supernova.dto.api.network.isValidURL
import com.evvelio.supernova.ui.screens.components.ButtonSlab

// Scan button; the flag is set while scanning or while the URL is empty or invalid.
@Composable
fun LazyItemScope.UrlScanButtonItem(scan: () -> Unit, url: String, scanning: MutableState<Boolean>) {
    // Short-circuiting means isValidURL runs only when not scanning and the URL is non-empty. The
    // field's error check uses the same test.
    ButtonSlab("Scan URL", scan, Modifier, scanning.value || url.isEmpty() || !isValidURL(url), R.drawable.round_language_24)
}
