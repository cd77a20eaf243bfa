/*
 * Asks Google Play services for a phone number hint once, when this composable first enters
 * composition, and hands the chosen number to onSelected. The LaunchedEffect requests the hint
 * intent. Its success listener starts that intent through the remembered launcher, and the
 * launcher's result callback reads the number, shows it in a snackbar and reports it.
 */
package com.evvelio.supernova.ui.screens.components

import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.evvelio.supernova.components.showSnackbar

@Composable
fun PhoneNumberSelector(
    onSelected : (String)->Unit
){
    val context = LocalContext.current
    val request = GetPhoneNumberHintIntentRequest.builder().build()
    // The launcher is registered during composition, so it exists before the effect launches it;
    // its callback turns the returned Intent into a number.
    val hintResultLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartIntentSenderForResult(), onResult = {
        try {
            // If reading the number throws, the snackbar and onSelected are both skipped and only
            // the stack trace is logged.
            val phoneNumber = Identity.getSignInClient(context)
                .getPhoneNumberFromIntent(it.data)
            Log.d("PHONE", "phoneNumber $phoneNumber")
            showSnackbar("Using Phone $phoneNumber")
            onSelected(phoneNumber)
        }catch (e : Exception){
            Log.d("PHONE", "Phone Number Hint failed")
            e.printStackTrace()
        }
    })

    // Keyed on Unit, so the hint request runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit, block = {
        Identity.getSignInClient(context).getPhoneNumberHintIntent(request)
            .addOnSuccessListener {
                try {
                    hintResultLauncher.launch(IntentSenderRequest.Builder(it.intentSender).build())
                }catch (e : Exception){
                    Log.e("PHONE", "Error occured", e)
                    e.printStackTrace()
                }
            }.addOnCanceledListener {
                Log.e("PHONE", "Cancelled")

            }.addOnFailureListener {
                Log.e("PHONE", "Failure occured", it)
                it.printStackTrace()
            }

    })

}
