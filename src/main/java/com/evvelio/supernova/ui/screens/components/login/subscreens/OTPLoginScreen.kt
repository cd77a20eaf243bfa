/*
 * Runs the phone-code step of login: on entry it records a visit, requests a code for phoneNumber,
 * and once the code field reports full it verifies the code and navigates on success. State passes
 * through remembered flags. sendOTP sets isLoading and otpSent from createUserWithPhone responses.
 * OtpTextField sets otp and filled, and verifyOTP sets isLoading and isOTPVerified from
 * signInWithOTP. LaunchedEffects keyed on filled and isOTPVerified turn those flag changes into
 * verification and navigation.
 */
package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.AuthResponse
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.screens.components.OtpTextField
import com.evvelio.supernova.ui.screens.components.login.OTPLottie

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun OTPLoginScreenFB(nav: NavHostController,phoneNumber: String) {

    // Keyed on Unit, so the visit is saved once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { Views.ScreenCounterView.saveVisit(Screen.SignUp) }

    var isLoading by remember { mutableStateOf(false) }
    var otpSent by remember { mutableStateOf(false) }
    var filled by remember { mutableStateOf(false) }
    var isOTPVerified by remember { mutableStateOf(false) }
    val (otp, setOTP) = remember { mutableStateOf("") }
    // The scope belongs to this composable, so leaving the screen cancels any send or verify
    // collection still running; both launch with Dispatchers.IO.
    val scope = rememberCoroutineScope { Dispatchers.IO }
    val verifyOTP: () -> Unit = {
        scope.launch {
            if (phoneNumber.isNotEmpty()) {
                if (otp.isNotEmpty()) {
                    // Each emitted response rewrites both flags: Loading shows the spinner,
                    // Success sets isOTPVerified and so triggers navigation, and Failure clears
                    // both and leaves the user on this screen.
                    Views.Auth.signInWithOTP(otp).collect { response ->
                        isLoading = response is AuthResponse.Loading
                        isOTPVerified = response is AuthResponse.Success
                    }
                }
            }
        }
    }
    // Sends the code when the screen opens; "Resend OTP" sends a new one.
    val sendOTP: () -> Unit = {
        scope.launch {
            if (phoneNumber.isNotEmpty()) {
                Views.Auth.createUserWithPhone(phoneNumber).collect { response ->
                    when (response) {
                        is AuthResponse.Loading -> {
                            isLoading = true
                            otpSent = false
                        }
                        is AuthResponse.Success -> {
                            isLoading = false
                            otpSent = true
                        }
                        is AuthResponse.Failure -> {
                            isLoading = false
                            otpSent = false
                        }
                    }
                }
            }
        }
    }
    // Keyed on phoneNumber, so a different number sends a new code while recompositions with the
    // same number do not.
    LaunchedEffect(phoneNumber) { sendOTP() }
    // Re-runs only when filled changes, and only the change to true verifies; editing a digit
    // while the field stays full starts no new verification, so the Verify button is the way to
    // retry.
    LaunchedEffect(
        key1 = filled,
        block = {
            if (filled) {
                verifyOTP()
            }
        }
    )

    // Fires when isOTPVerified turns true and passes phoneNumber on to the new-user details route.
    LaunchedEffect(
        key1 = isOTPVerified,
        block = {
            if (isOTPVerified) {
                nav.navigateTo(Screen.NewUserDetails.passPhoneNumber(phoneNumber))
            }
        }
    )


    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        OTPLottie()
        Spacer(Modifier.height(25.dp))
        Text(
            "OTP Verification", modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.primary, textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayLarge
        )
        Text(
            "Enter OTP Sent to " + phoneNumber,
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelMedium
        )
        // The field reports both its text and whether every box is filled; that flag drives
        // automatic verification and the Verify button's disabled state.
        OtpTextField(
            value = otp,
            onValueChange = { value, isOtpFilled ->
                setOTP(value)
                filled = isOtpFilled
            }
        )
        Spacer(Modifier.height(25.dp))
        TextButton(
            onClick = sendOTP) {
            Text("Resend OTP")
            // Both send and verify write isLoading, so the spinner shows whichever request emitted
            // last.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(10.dp),
                    strokeWidth = 3.dp
                )
            }
        }
        // Disabled only when a code was sent and the field is not full. If sending failed, otpSent
        // is false and the button stays enabled, but verifyOTP then does nothing while otp is
        // empty.
        ButtonSlab(
            label = "Verify",
            onClick = { verifyOTP() },
            disabled = (!filled && otpSent)
        )



    }

}
