package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.api.network.isValidURL
import com.evvelio.supernova.ui.screens.components.ButtonSlab

@Composable
internal fun LazyItemScope.URLScanButton(
    scan: () -> Unit,
    url: String,
    scanningState: MutableState<Boolean>
) {
    // Disabled while scanning, for empty text, or when isValidURL fails. These are the same checks
    // that mark the input field as an error.
    ButtonSlab(
        text = "Scan URL",
        onClick = scan,
        leadingIcon = R.drawable.round_language_24,
        disabled = scanningState.value || url.isEmpty() || !url.isValidURL()
    )
}
