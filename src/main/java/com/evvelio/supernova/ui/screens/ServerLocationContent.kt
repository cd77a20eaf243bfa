/*
 * Shows the scan's country of origin as one labelled row in a column.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.evvelio.supernova.dto.api.network.CompleteScanResult

@Composable
internal fun ColumnScope.ServerLocationContent(
    thisRun: CompleteScanResult,
    color: Color
) {
    // Only the name of originCountry is shown.
    InfoTuple("Country of Origin", thisRun.originCountry.countryName, color=color)
}
