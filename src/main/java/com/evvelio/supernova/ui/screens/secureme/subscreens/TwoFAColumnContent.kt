/*
 * Renders a warning checklist for a two-factor flow from three Compose states owned by the caller.
 * The chosen action and the consent flag decide which text appears, and the stored account's email
 * is shown in it. Because the states are read during composition, a change to any of them
 * recomposes this column.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.dto.OnlineAccounts

internal class TwoFAColumnContent(
    private val chosen : MutableState<TwoFaActions>,
    private val consented : MutableState<Boolean>,
    private val accounts : State<OnlineAccounts?>
)
{
    /** Nested Composable */
    @Composable
    fun ColumnScope.Content()
    {
        Column(modifier = Modifier.padding(ButtonDefaults.ContentPadding).fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start)
        {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically)
            {
                // Weights of 2 and 1 give the text two thirds of the row width and the icon one
                // third.
                Text("Please Ensure That", modifier = Modifier.weight(2f), color = MaterialTheme.colorScheme.error,
                    textAlign = TextAlign.Start, style = MaterialTheme.typography.bodyLarge); Icon(Icons.Filled.Warning, "Warningn Icon", Modifier.weight(1f))
            }

            // DELETE shows the two-step list even without consent, while any other action shows it
            // only once consented and otherwise falls back to a single email line.
            if (chosen.value == TwoFaActions.DELETE || consented.value)
            {
                // If no accounts value is loaded yet, string interpolation prints null in place of
                // the email.
                Text("1. Completed Login with ${accounts.value?.email}", color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.bodyMedium)
                // Builds the step from the enum name: DELETE becomes "Delete", and adding "d The
                // Account In Browser." gives "Deleted The Account In Browser."; other names get
                // the two-factor suffix instead.
                Text(
                    "2. ${
                        chosen.value.name.lowercase().replaceFirstChar { it.uppercaseChar() }
                    }${if (chosen.value == TwoFaActions.DELETE) "d The Account In Browser." else "d Two-Factor Settings In Browser."}",
                    color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodyMedium)
            }

            else Text("You Have Completed Login With Email\n${accounts.value?.email}",
                color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodyMedium)

            Spacer(Modifier.height(5.dp))
        }
    }
}
