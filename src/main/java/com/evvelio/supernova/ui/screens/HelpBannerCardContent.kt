/*
 * Draws the body of a numbered help popup: an info icon, the step label, the popup title, the
 * popup text as separate lines, and a dismiss button. Visibility lives in a MutableState<Boolean>
 * that the caller owns and passes in at construction. The button's only effect is to write false
 * into that state through setHelpBannerPopupShown, so anything reading it sees the popup switch
 * off.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class HelpBannerCardContent(
    private val stepNumber: Int,
    private val popupTitle: String,
    private val popupText: String,
    private val showPopup: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.padding(ButtonDefaults.ContentPadding),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Filled.Info, "Info")
            Text("Step $stepNumber", style = MaterialTheme.typography.headlineSmall)
            Text(popupTitle, style = MaterialTheme.typography.headlineLarge)
            // Each line becomes its own full-width, start-aligned Text: "a\nb" gives two rows, a
            // trailing newline adds an empty row, and an empty string still gives one empty row.
            popupText.split("\n")
                .forEach { Text(it, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start) }
            TextButton(onClick = { setHelpBannerPopupShown(showPopup, false) }, content = WiFiScanScreenLambdas.gotItLabel)
        }
    }
}

/**
 * Writing the state value notifies every Compose reader of showPopup, so this one setter both
 * opens and closes the popup.
 */
internal fun setHelpBannerPopupShown(showPopup: MutableState<Boolean>, shown: Boolean) { showPopup.value = shown }
