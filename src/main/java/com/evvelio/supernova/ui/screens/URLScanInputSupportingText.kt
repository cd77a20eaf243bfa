/*
 * Supplies the field's helper text. When a scan runs on invalid text, both messages show.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evvelio.supernova.dto.api.network.isValidURL

@Composable
internal fun URLScanInputSupportingText(
    url: String,
    scanning: Boolean
) {
    // Empty input gets no warning.
    if (url.isNotEmpty() && !url.isValidURL()) {
        Text("Enter a complete valid url.")
    }
    if (scanning) {
        Text("Scanning...")
    }
}
