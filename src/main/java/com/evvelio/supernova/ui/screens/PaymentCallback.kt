/*
 * Feeds RevenueCat customer-info results into Compose state: success replaces the state value, so
 * readers recompose, while failure only shows a long toast.
 */
package com.evvelio.supernova.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback

class PaymentCallback(
    private val ctx: Context,
    private val customerState: MutableState<CustomerInfo?>
) : ReceiveCustomerInfoCallback {
    override fun onError(error: PurchasesError) {
        // On error the state keeps its previous value, which may still be null.
        Toast.makeText(ctx, error.message, Toast.LENGTH_LONG).show()
    }

    override fun onReceived(customerInfo: CustomerInfo) {
        customerState.value = customerInfo
    }
}
