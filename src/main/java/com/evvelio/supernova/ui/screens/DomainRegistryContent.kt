/*
 * Shows the scan's domain age as one labelled row in a column.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.api.network.CompleteScanResult

@Composable
internal fun ColumnScope.DomainRegistryContent(
    thisRun: CompleteScanResult,
    color: Color
) {
    // toInt drops any fraction, so 14.9 reads 14 Months Ago.
    InfoTuple(
        "Registry Date",
        "${thisRun.domainAgeInMonths.toInt()} Months Ago.",
        color = color
    )
}
