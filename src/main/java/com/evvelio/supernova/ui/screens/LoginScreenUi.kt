/*
 * Renders a sign-in screen that tries to open the Google One Tap sheet by itself and falls back to
 * a hand-typed email field. Four remembered flags (isLoading, isOtc, writeOwn, signInSuccessful)
 * pick which parts of the UI show and gate the auto-launch effect. After the flags have stayed
 * unchanged for 1200 ms, openTray asks Views.Auth for an intent sender and starts it through the
 * activity-result launcher. The launcher callback collects a flow of AuthResponse values and
 * updates the flags. A second effect navigates to Home once signInSuccessful turns true.
 */
package com.evvelio.supernova.ui.screens

import android.app.Activity
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.components.showSnackbar
import com.evvelio.supernova.dto.AuthResponse
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.screens.components.DataSafetyPreamble
import com.evvelio.supernova.ui.screens.components.login.WelcomeLottie
import com.evvelio.supernova.ui.screens.components.login.subscreens.WriteOwnEmail
import com.evvelio.supernova.ui.theme.SupernovaTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(nav: NavHostController){
   // True only while the auth flow reports Loading; it shows the spinner and stops the auto-launch
   // effect from reopening the tray.
   var isLoading by remember { mutableStateOf(false) }
   // Starts true and is set false only in openTray's catch block; after that the Google branch
   // hides and the manual field shows for as long as this state is remembered.
   var isOtc by remember { mutableStateOf(true) }
   var writeOwn by remember { mutableStateOf(false) }
   var email by remember { mutableStateOf("") }
   // Read by the navigation effect below, so setting it true is what leaves this screen.
   var signInSuccessful by remember { mutableStateOf(false) }
   // The lambda supplies the coroutine context, so coroutines from this scope (button taps and
   // result handling) run on Dispatchers.IO.
   val coroutineScope = rememberCoroutineScope { Dispatchers.IO }
   val context = LocalContext.current
   // Registers A Launcher For Activity Results
   val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult(),
      onResult = { result ->
         if(result.resultCode == Activity.RESULT_OK){
            // If result.data is null the coroutine returns at once and no flag changes, so the
            // screen stays as it was.
            coroutineScope.launch {
               Views.Auth.trackSignInWithGoogle(result.data ?: return@launch).collect {
                  // manages response for the views. in this case we want to mainly
                  // focus on success and failure
                  when(it){
                     // Clearing signInSuccessful here keeps the navigation effect from firing
                     // before the flow ends.
                     AuthResponse.Loading -> {
                        signInSuccessful = false
                        isLoading = true
                     }
                     is AuthResponse.Failure -> {
                        isLoading = false
                        signInSuccessful = false
                        showSnackbar("Error: ${it.exception.message ?: "Unknown Auth Error"}")
                     }
                     is AuthResponse.Success -> {
                        isLoading = false
                        signInSuccessful = true
                        // Null email and phone become empty strings and a null display name
                        // becomes "ERROR". If Views.Auth.user is null, no account is logged in,
                        // but signInSuccessful is already true, so navigation still happens.
                        Views.Auth.user?.let { user ->
                           Views.User.loginAs(UserAccount(user.email ?: "", user.displayName ?: "ERROR", user.phoneNumber ?: ""))
                        }
                     }
                  }
               }
            }
         }else{
            // If both flags were already false, these writes change no state, so the auto-launch
            // effect does not restart and the tray is not reopened by itself after a cancel.
            signInSuccessful = false
            isLoading = false
            showSnackbar("Google SignIn Cancelled By User (Error Code ${result.resultCode})")
         }
      }
   )

   // THIS IS THE TRIGGER FUNCTION
   suspend fun openTray(){
      try{
         // No intent sender (no One Tap on this phone) is a failure too: the manual field shows.
         val intentSender = Views.Auth.showGoogleSignIn(context) ?: throw IllegalStateException("One Tap is unavailable")
         // PUTS THE INTENT SENDER INTO AN INTENT SENDER REQUEST BUILDER TO BUILD IT
         val intentSenderRequest = IntentSenderRequest.Builder(intentSender).build() ?: return

         // The outcome arrives later in the launcher's onResult above, not as a return value here.
         launcher.launch(intentSenderRequest)
      }catch (error: Exception){
         error.printStackTrace()
         Log.d("AUTH", "Intent Sender Is Null, ${error.message}")
         // Hiding the Google option here makes the manual email field the only path left.
         isOtc = false
         signInSuccessful = false
      }
   }
   // AUTOLAUNCH FUNCTION
   LaunchedEffect(isLoading, signInSuccessful, writeOwn) {
      // A GOOD BUFFER FOR LOADING
      launch {
         delay(1200)
         if(!isLoading && !signInSuccessful && !writeOwn){
            openTray()
         }
      }
   }
   // NAVIGATE TO HOME SCREEN ONCE SIGN IN IS COMPLETE
   LaunchedEffect(signInSuccessful) {
      if(signInSuccessful){
         // Runs once each time signInSuccessful changes to true; a false value does nothing.
         nav.navigateTo(Screen.Home)
      }
   }

   Column(
      modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxSize().padding(10.dp),
      verticalArrangement = Arrangement.spacedBy(10.dp),
      horizontalAlignment = Alignment.CenterHorizontally
   ) {
      Text(
         text = "M O B I A R M O U R",
         modifier = Modifier.fillMaxSize(),
         textAlign = TextAlign.Start,
         style = MaterialTheme.typography.displayLarge,
         color = MaterialTheme.colorScheme.primary
      )
      Spacer(Modifier.height(25.dp))
      WelcomeLottie()
      Text(
         text = "Let's Get Started",
         modifier = Modifier.fillMaxSize(),
         textAlign = TextAlign.Center,
         style = MaterialTheme.typography.displayLarge,
         color = MaterialTheme.colorScheme.primary
      )
      // Shown above the options, not instead of them, so the buttons stay visible during loading.
      if (isLoading) CircularProgressIndicator()
      // Google Sign In
      if (isOtc && !writeOwn){
         Text(text = "Select an Option",
            modifier = Modifier.fillMaxSize(),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary)
         ButtonSlab(
            label = "Sign In With Google",
            iconResource = R.drawable.g_white,
            onClick = { coroutineScope.launch {
               // A manual tap does not wait the 1200 ms delay and ignores the isLoading check that
               // the auto-launch uses.
               openTray()
            } }
         )
         // Flipping writeOwn hides this branch, shows WriteOwnEmail and turns off the auto-launch
         // condition.
         TextButton(onClick = { writeOwn = true }) {
            Text("I have to write it")
         }
      }

      // DO IT MYSELF EMAIL
      if(writeOwn || !isOtc) WriteOwnEmail(email, {email = it})
      Spacer(modifier = Modifier.height(20.dp))
      // The disclosure is built from four appended pieces inside the DataSafetyPreamble wrapper.
      DataSafetyPreamble { Text(
         text = buildAnnotatedString {
            append("This App uses the ")
            append("capacities of an imported software platform,")
            append(" named Firebase, that is developed by Google.")
            append(" And gathers your phone number, E-mail, and name to allow for an authenticated login.")
         },
         modifier = Modifier.fillMaxWidth(),
         textAlign = TextAlign.Start,
         style = MaterialTheme.typography.labelSmall,
         color = MaterialTheme.colorScheme.onSurface
      ) }
   }
}

@Preview(
   name = "Login Page",
   device = "spec:parent=phone,radius=1080dp"
)
@Composable
fun CirclePreview(){
   SupernovaTheme {
      Surface(
         modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
      ) {
         // The preview passes a fresh nav controller that has no graph behind it.
         LoginScreen(rememberNavController())
      }
   }
}
