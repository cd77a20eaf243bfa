package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/** Title of a part of a checklist, with its description below. */
@Composable
fun PartialTitle(title: String, desc: String) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(5.dp)) {
        Text(title, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.headlineMedium)
        Text(desc, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Start)
    }
}

/** Preview in landscape. */
@Preview(showBackground = true, device = "spec:width=891dp,height=411dp,orientation=landscape")
annotation class LandscapePreviews
