/*
 * Renders the help toggle's label inside a Row: the text and the icon both switch on learnMore,
 * showing a question mark while it is false and a close icon while it is true. The caller owns and
 * toggles that state.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.WiFiScreenLearnMoreLabel(learnMore: MutableState<Boolean>) {
    // The two trailing spaces keep the text apart from the icon.
    Text("${if (!learnMore.value) "More Help" else "Close Help"}  ")
                Icon(
                    if (!learnMore.value) Icons.Default.QuestionMark else Icons.Default.Close,
                    contentDescription = "Learn More",
                    tint = MaterialTheme.colorScheme.primary
                )
}
