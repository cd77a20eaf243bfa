/*
 * Shows the chosen carrier in a read-only field anchored to a menu that lists each
 * DisableCallForwardingUSSD.Vendors entry by name. All three states belong to the caller, so
 * writes here recompose it: selection holds the vendor name the caller builds its code queue from,
 * expanded drives the menu, and currentUSSD is the step index. It needs the
 * ExposedDropdownMenuBoxScope receiver for menuAnchor and ExposedDropdownMenu.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The SIM provider field and its menu of carriers. Choosing a carrier starts its queue from the
 * first step and closes the menu.
 */
@Composable
fun ExposedDropdownMenuBoxScope.ExposedDropdownContent(
    selection: MutableState<String>,
    expanded: MutableState<Boolean>,
    currentUSSD: MutableIntState
) {
    // With readOnly set and an empty onValueChange, the shown text changes only when a menu item
    // sets selection.
    OutlinedTextField(
        shape = RoundedCornerShape(25.dp),
        value = selection.value,
        onValueChange = {},
        readOnly = true,
        label = OTPSecurityLambdas.simProviderLabel,
        trailingIcon = {
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
        },
        modifier = Modifier
            .menuAnchor()
            .fillMaxWidth()
    )
    // Dismissing only closes the menu; the selection and the step stay as they were.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = {
            expanded.value = false
        }
    ) {
        DisableCallForwardingUSSD.Vendors.entries.forEach { vendor ->
            DropdownMenuItem(
                text = { Text(text = vendor.name) },
                onClick = {
                    selection.value = vendor.name
                    currentUSSD.intValue = 0
                    expanded.value = false
                }
            )
        }
    }
}
