// TEMP tfa: stand-ins for PaymentPage (branch acct) and InfoTupleCol (branch scan) until they land; removed on rebase.
package com.evvelio.supernova.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction

@Composable
fun PaymentPage(onDismiss: () -> Unit, onPurchaseCompleted: (CustomerInfo, StoreTransaction) -> Unit = { _, _ -> }, onRestoreCompleted: (CustomerInfo) -> Unit = {}) {
    Text("TEMP paywall")
}

@Composable
fun InfoTupleCol(left: String, right: String, color: Color, modifier: Modifier = Modifier) {
    Text("$left $right", color = color, modifier = modifier)
}
