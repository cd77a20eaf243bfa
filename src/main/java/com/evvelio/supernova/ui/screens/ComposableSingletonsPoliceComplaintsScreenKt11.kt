package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable

// Menu entries of the state dropdown; the items have no action yet.
@Suppress("ktlint")
internal val policeComplaintsLambda11: @Composable() (ColumnScope.() -> Unit) = {
        DropdownMenuItem(onClick = {}, text = `ComposableSingletons$PoliceComplaintsScreenKt`.lambda_2)
        DropdownMenuItem(onClick = {}, text = `ComposableSingletons$PoliceComplaintsScreenKt`.lambda_3)
        DropdownMenuItem(onClick = {}, text = `ComposableSingletons$PoliceComplaintsScreenKt`.lambda_4)
        DropdownMenuItem(onClick = {}, text = `ComposableSingletons$PoliceComplaintsScreenKt`.lambda_5)
        DropdownMenuItem(onClick = {}, text = `ComposableSingletons$PoliceComplaintsScreenKt`.lambda_6)
        DropdownMenuItem(onClick = {}, text = `ComposableSingletons$PoliceComplaintsScreenKt`.lambda_7)
}
