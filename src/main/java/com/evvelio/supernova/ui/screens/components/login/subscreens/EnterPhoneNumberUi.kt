/*
 * Collects and confirms the user's phone number, then logs in with the saved name and email.
 * Before an OTP is sent, the screen shows a country picker and a phone field. The field can be
 * typed into or filled from a Google-provided number, which goes through handleGoogleHintInput.
 * After a successful request, the field is swapped for six OTP boxes. loginfn holds both OTP
 * calls: it requests a code, or verifies a filled one and calls Views.User.loginAs, and a
 * LaunchedEffect fires it by itself once all six digits are in. When phoneSaved holds, the button
 * logs in directly without any OTP.
 */
package com.evvelio.supernova.ui.screens.components.login.subscreens

import android.telephony.PhoneNumberUtils
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evvelio.supernova.components.EditableText
import com.evvelio.supernova.components.LinkButton
import com.evvelio.supernova.dto.COUNTRIES
import com.evvelio.supernova.dto.CODE_FOR_COUNTRY
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.api.network.IdmsaApi
import com.evvelio.supernova.dto.api.network.RequestOtpPayload
import com.evvelio.supernova.dto.api.network.VerifyOtpPayload
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.dto.defaultISO
import com.evvelio.supernova.dto.getFlagEmojiFor
import com.evvelio.supernova.dto.ISDForCountryCode
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.screens.components.DataSafetyPreamble
import com.evvelio.supernova.ui.screens.components.OtpTextField
import com.evvelio.supernova.ui.screens.components.PhoneNumberSelector
import com.evvelio.supernova.ui.screens.components.login.FormTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun EnterPhoneNumber(savedName:String, savedEmail: String){
    // True while loginfn runs; it disables the action button so a second request can't start
    // mid-call.
    var isLoading by remember {
        mutableStateOf(false)
    }
    // Set to true only after a successful OTP request; it switches the screen from phone entry to
    // the OTP boxes and changes which branch loginfn takes.
    var otpSent by remember { mutableStateOf(false) }

    val context = LocalContext.current

    var countryCode by remember {
        // Lowercase ISO region from defaultISO, used as the key into CODE_FOR_COUNTRY; "in" is the
        // fallback when defaultISO returns null.
        mutableStateOf(defaultISO(context)?.lowercase() ?: "in")
    }
    var showCountryPicker by remember { mutableStateOf(false) }

    // Coroutines launched from this scope run on Dispatchers.IO, so the network calls in loginfn
    // stay off the main thread; the scope is cancelled when this screen leaves composition.
    val coroutineScope = rememberCoroutineScope { Dispatchers.IO }

    // Destructured so setPhone can be handed straight to EditableText and the selectors; phone is
    // a plain String read at this composition.
    val (phone, setPhone) = remember { mutableStateOf("") }
    var otp by remember { mutableStateOf("") }
    var otpFilled by remember { mutableStateOf(false) }
    // The last number taken from the Google picker after handleGoogleHintInput; comparing it with
    // phone tells whether the user has edited that number.
    var googleFetchedPhone by remember {
        mutableStateOf("")
    }

    val tools = FormTools.LoginFormVerification
    val verifyPhone = remember(phone) { { tools.verify(phone) } }
    // Assigned just before the phone field is built, then read by its supporting text and error
    // flag; both the assignment and the reads sit in the pre-OTP branch.
    var verificationState: HashMap<String, FormTools.VerificationErrors>
    // True when every verification entry is NoError; both action buttons are disabled otherwise.
    val isValid = verifyPhone().values.all { it is FormTools.VerificationErrors.NoError }
    // True when the country is not "in" or when phone still equals the Google-provided number;
    // then the button shows Save Phone, which skips the OTP.
    val phoneSaved by remember(countryCode, googleFetchedPhone, phone) {derivedStateOf {  countryCode != "in" || (googleFetchedPhone.isNotEmpty() && googleFetchedPhone == phone)  }  }
    // Turns a Google-picked number into its local part without a dial code. Example with default
    // "91" and formatted text "+91 98765 43210": the country with code 91 matches, stripping "+91"
    // leaves " 98765 43210", the leading space stops the second strip, and removing spaces gives
    // "9876543210".
    val handleGoogleHintInput : (String) -> String = { selectedPhone ->
        run{
            // Dial code of the selected country, or "91" when the country has no entry in
            // CODE_FOR_COUNTRY.
            val default = CODE_FOR_COUNTRY[countryCode]?.code ?: "91"
            Log.d("PH","Default is +(${default}) ${CODE_FOR_COUNTRY[countryCode]}")
            // Shadows the parameter; formatNumber returns null when it can't format the number,
            // and then the raw input is kept.
            var selectedPhone =  PhoneNumberUtils.formatNumber(selectedPhone, defaultISO(context)) ?: selectedPhone
            val country = run {
                // Collects every country whose "+code" prefixes the number; a short code such as 1
                // also prefixes longer ones, so more than one can match.
                val possibleCodeCountries = COUNTRIES.filter { selectedPhone.startsWith("+${it.code}") }
                // Of those, the first one whose remainder starts with the default code, or whose
                // code is the default, is picked; the result is null if none qualifies.
                val autoCountry = possibleCodeCountries.firstOrNull { selectedPhone.replace("+${it.code}","").startsWith(default) || it.code == default }
                autoCountry
            }
            Log.d("PH","Fully formed phone # ${selectedPhone}, first country is ${country?.fullName}")
            // a number of another dial code (or none) keeps its own code
            if (country != null) selectedPhone = selectedPhone.replace("+${country.code}", "")
            // Strips the default code when it still leads the number, as with digits given without
            // a plus.
            if (selectedPhone.startsWith(default)) {
                selectedPhone = selectedPhone.replace(default, "")
            }
            Log.d("PH","After replacing phone is ${selectedPhone}")
            // This is the lambda's result; it drops the spaces formatNumber added, and the caller
            // trims as well.
            selectedPhone.replace(" ", "")
        }
    }
    // Rebuilt when savedName, phone or savedEmail change, so the captured phone is current; otp
    // and the flags are read through their state delegates at call time.
    val loginfn   : suspend ()->Unit = remember(savedName, phone, savedEmail) {
        suspend {
            isLoading=true
            // phoneSaved is also true for an unedited Google number, so such a number goes through
            // Save Phone instead.
            if (phone.isEmpty() || googleFetchedPhone == phone) {
                // nothing to send for an empty or unedited Google-provided number
            }
            else if (otpSent && otpFilled) {
                // Reached only after an OTP was sent and all six digits are in; otherwise the else
                // branch requests a new OTP, which is what Resend OTP does.
                val response = IdmsaApi.verifyOtp(
                    VerifyOtpPayload(
                        phone = phone,
                        otp = otp
                    )
                )
                // Success means the lowercased message contains "success"; a null response or
                // message counts as failure and leaves the user on this screen.
                val success = response?.message?.lowercase()?.contains("success") ?: false
                if (success) {
                    // Logs in with the name and email passed in, plus the verified phone.
                    Views.User.loginAs(UserAccount(savedEmail, savedName, phone))

                }
            }
            else {
                // The uid falls back to an empty string when there is no signed-in user, and the
                // ISD falls back to an empty string when the country is unknown.
                val response = IdmsaApi.requestOtp(
                    RequestOtpPayload(
                        phone = phone,
                        firebaseUid = Views.Auth.user?.uid ?: "",
                        iso = countryCode,
                        isd = CODE_FOR_COUNTRY[countryCode]?.code ?: ""
                    )
                )
                val success = response?.message?.lowercase()?.contains("success") ?: false
                if (success) {
                    // Switches the UI to the OTP boxes and arms the LaunchedEffect below.
                    otpSent = true
                }
            }
            // Runs after every branch, including the empty one, so the button is re-enabled.
            isLoading = false
        }
    }
    // Restarts whenever the OTP text or either flag changes; typing the sixth digit sets
    // otpFilled, so the code is verified without a button press.
    LaunchedEffect(otp, otpFilled, otpSent) {
        if (otpSent && otp.isNotEmpty() && otpFilled) {
            loginfn()
        }
    }

    Column (
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // asks Google for the user's phone number and fills it in when one is picked
        PhoneNumberSelector { selectedPhone ->
            val processed = handleGoogleHintInput(selectedPhone).trim()
            Log.d("PH", "Processed = $processed")
            setPhone(processed)
            // Setting both to the same value makes phoneSaved true and sends this number through
            // loginfn's empty first branch.
            googleFetchedPhone = processed
        }
        Text(text = "Please Add Phone", modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.primary, textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayLarge
        )
        Spacer(Modifier.height(25.dp))
        if (!otpSent) Text(text = "We will send you a one-time password to this mobile number.", modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.primary, textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        // Once otpSent is true, the label changes to the OTP prompt and shows the phone number.
        Text(text = if (otpSent) "Enter OTP Sent to $phone" else  "Select Country", modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.secondary, textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelMedium
        )

        // The country picker and phone field show before an OTP is sent; the OTP boxes show after.
        if (!otpSent) {
            OutlinedButton(
                onClick = { showCountryPicker = !showCountryPicker },
                modifier = Modifier
                    .requiredHeightIn(80.dp, 90.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(25.dp)
            ) {
                Text(
                    text = getFlagEmojiFor(countryCode),
                    fontSize = 35.sp
                )
                Spacer(modifier = Modifier.width(25.dp))
                Text(
                    text = CODE_FOR_COUNTRY[countryCode]?.fullName ?: "India",
                    style = MaterialTheme.typography.headlineLarge
                )

                if (showCountryPicker)
                    Dialog(
                        onDismissRequest = { showCountryPicker = false },
                    ) {
                        Box {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 10.dp, vertical = 20.dp)
                                    .background(
                                        MaterialTheme.colorScheme.background.copy(alpha = 0.7f),
                                        RoundedCornerShape(25.dp)
                                    )
                            ) {
                                // Adds one lazy item per country: a clickable row with the flag
                                // and name, then a divider.
                                for (i in COUNTRIES) {
                                    item {
                                        Text(
                                            text = "${getFlagEmojiFor(i.nameCode)} ${i.fullName}",
                                            modifier = Modifier
                                                .clickable {
                                                    // Rewrites the phone's dial prefix. If the current
                                                    // country's ISD appears in phone, it is swapped for
                                                    // the new one. Otherwise a number starting with "+"
                                                    // is replaced by the new ISD alone. Any other number
                                                    // gets the new ISD put before its digits with "+"
                                                    // dropped, so "5551234" becomes the new ISD followed
                                                    // by "5551234".
                                                    setPhone(
                                                        if (phone.contains(ISDForCountryCode(countryCode))) phone.replace(
                                                            ISDForCountryCode(countryCode),
                                                            ISDForCountryCode(i.nameCode)
                                                        ) else if (phone.startsWith("+") == true) ISDForCountryCode(
                                                            i.nameCode
                                                        )
                                                        else "${ISDForCountryCode(i.nameCode)}${phone.replace("+", "").trim()}"
                                                    )
                                                    // Updated after setPhone, which needs the old
                                                    // countryCode to find the prefix to swap.
                                                    countryCode = i.nameCode
                                                    showCountryPicker = false
                                                }
                                                .fillMaxWidth()
                                                .padding(10.dp),
                                            style = MaterialTheme.typography.headlineLarge,
                                        )
                                        Divider()
                                    }
                                }
                            }
                        }
                    }
            }
            // Refreshed on each composition of this branch, so the field below shows current
            // errors.
            verificationState = verifyPhone()
            EditableText(
                phone,
                setPhone,
                Modifier,
                { Text("Phone Number") },
                { Text("Enter your phone number") },
                {
                    // The trailing slot holds the icon and a second Google number picker, wired
                    // like the one at the top.
                    Icon(Icons.Rounded.Phone, "Phone Logo")
                    // asks Google for the user's phone number and fills it in when one is picked
                    PhoneNumberSelector { selectedPhone ->
                        val processed = handleGoogleHintInput(selectedPhone).trim()
                        Log.d("PH", "Processed = $processed")
                        setPhone(processed)
                        googleFetchedPhone = processed
                    }
                },
                {
                    // Shows the phoneNumber entry's message; a missing key counts as NoError.
                    Text(verificationState.getOrDefault("phoneNumber", FormTools.VerificationErrors.NoError).exception)
                },
                verificationState.getOrDefault("phoneNumber", FormTools.VerificationErrors.NoError) !is FormTools.VerificationErrors.NoError,
                KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done)
            )
        }
        else {
            // Keeps the digits and the all-six flag; the flag drives both the button label and the
            // LaunchedEffect.
            OtpTextField(value = otp, onValueChange = { value, filled ->
                otp = value
                otpFilled = filled
            })
        }
        Spacer(Modifier.height(25.dp))
        // The label follows the state: Get OTP before sending, Resend OTP when a code was sent but
        // not filled (loginfn then requests again), and Verify OTP when all six digits are in.
        if (!phoneSaved) {
            ButtonSlab(if (otpSent && !otpFilled) "Resend OTP" else
                if (otpSent && otpFilled) "Verify OTP" else "Get OTP", {
                    coroutineScope.launch {
                        loginfn()
                    }
                }, disabled = !isValid || isLoading)
        }
        else {
            // Logs in with the current phone directly, with no OTP call.
            ButtonSlab("Save Phone", {
                coroutineScope.launch {
                    Views.User.loginAs(UserAccount(savedEmail, savedName, phone))
                }
            },
                disabled = !isValid || isLoading)
        }
        DataSafetyPreamble {
            // rememberSaveable keeps the dialog open across configuration changes such as
            // rotation.
            var showDialog by rememberSaveable {
                mutableStateOf(false)
            }
            Text("We use secure protocols to communicate with servers. " +
                    "No data is stored persistently " +
                    "\nto comply with indian laws governing this download " +
                    "\n(under affiliation with Dana Whitfield) " +
                    "\nfor private and secure use" +
                    "\n" +
                    "\nLearn More")
            // Opens the dialog below; Dismiss or tapping outside closes it.
            LinkButton("Learn More", {
                showDialog =true
            })
            if (showDialog) {
                AlertDialog(
                    onDismissRequest = {
                        showDialog = false
                    },
                    confirmButton = {
                        OutlinedButton(onClick = {showDialog=false}){
                            Text("Dismiss")
                        }
                    },
                    title = {
                        Text("Learn More")
                    },
                    text = {
                        Text("OTP is sent to your phone using Textlocal API by Meridian Labs, which they use for OTP requests across services in India and " +
                                "integrate with this app to complete your login flow. There are three stages to the login flow:" +
                                "\n" +
                                "\n1. Google grants permission to your public-facing phone number to us as part of your login." +
                                "\n2. Supernova automatically sends a TextLocal request with your phone number and reference to your cloud account for verification" +
                                "\n  - Save Phone: You store the login credentials into your config, bypassing step 3" +
                                "\n3. Textlocal then sends an OTP to your phone as a service to Supernova to prove ownership and deliver your OTP to you" +
                                "\n  - Only Phone number and cloud account is stored to identify your account and later uploaded to the cloud service for you.")
                    },
                )
            }
        }
    }

}
