/*
 * Starts the Google Play services SMS Retriever once, when the composable first enters
 * composition, and records its successful start in a remembered flag.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

import com.google.android.gms.auth.api.phone.SmsRetriever

@Composable
    fun FetchOTP(onSmsReceived: (String, String)->Unit, otpLength: Int = 6)
    {
        val context = LocalContext.current
        var shouldRegisterReceiver by remember { mutableStateOf(false) }

        // Keying on Unit runs this block only once per composition lifetime, so recompositions do
        // not restart the retriever.
        LaunchedEffect(Unit) {
            val client = SmsRetriever.getClient(context)
            client.startSmsRetriever().addOnSuccessListener {
                shouldRegisterReceiver = true
            }
        }
    }
