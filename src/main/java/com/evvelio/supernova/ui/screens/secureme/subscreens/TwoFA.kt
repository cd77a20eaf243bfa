package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.ui.screens.InfoTupleCol

private val chevronLeftIcon = @Composable { Icon(rememberVectorPainter(Icons.Filled.ChevronLeft), "Previous") }

private val chevronRightIcon = @Composable { Icon(rememberVectorPainter(Icons.Filled.ChevronRight), "Next") }

/**
 * The ColumnScope receiver limits this to Column-scoped slots; the inner Column, padded like
 * button content, sets its own 10dp spacing.
 */
private val howItWorksContent: @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.padding(ButtonDefaults.ContentPadding).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weights 2:1 split the row after the 10dp gap: in a 310dp row, 300dp remains, so the
            // text gets 200dp and the icon 100dp.
            Text("How It Works?", modifier = Modifier.weight(2f), color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Start, style = MaterialTheme.typography.bodyLarge)
            Icon(Icons.Filled.Info, "Warningn Icon", modifier = Modifier.weight(1f))
        }
        // Step labels are numbered by hand, so reordering these calls means updating the labels.
        InfoTupleCol("STEP 1.", "Login In to This Website In Browser.", MaterialTheme.colorScheme.error)
        InfoTupleCol("STEP 2.", "Come Back To MobiArmour &\nTap The Highlighted Button", MaterialTheme.colorScheme.error)
        InfoTupleCol("STEP 3.", "Mark Completed or Deleted.", MaterialTheme.colorScheme.error)
    }
}
