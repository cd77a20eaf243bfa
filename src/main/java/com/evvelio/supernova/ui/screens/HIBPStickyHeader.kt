/*
 * Draws a full-width row on the theme background that tells the user how many breached passwords
 * still need changing for the account in the observed state, beside a warning icon. Reading
 * pwn.value during composition ties the text to that state, so the row recomposes when the account
 * or its completion set changes.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.dto.PwnedAccount

class HIBPStickyHeader(private val pwn: State<PwnedAccount?>) {
    @Composable
    operator fun invoke(stickyHeader: LazyItemScope) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .padding(ButtonDefaults.TextButtonContentPadding),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterVertically
        ) {
            // Counts the breaches that are not yet marked as complete
            val s = "Change " + (pwn.value?.foundIn?.filter {
                // A null completionFlag makes this comparison false, so the count becomes 0; "no"
                // appears only when pwn or foundIn is null. Example: three breaches with one
                // domain flagged gives "Change 2 passwords for" followed by the email.
                pwn.value?.completionFlag?.contains(it.domain) == false
            }?.size ?: "no") + " passwords for " + pwn.value?.email
            Text(
                text = s,
                modifier = Modifier.weight(4f),
                color = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            Icon(
                painter = rememberVectorPainter(image = Icons.Filled.Warning),
                contentDescription = "Danger Icon",
                modifier = Modifier.weight(1f),
                tint = MaterialTheme.colorScheme.error
            )
        }
    }
}
