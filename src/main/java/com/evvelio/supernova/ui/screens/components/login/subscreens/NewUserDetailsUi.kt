/*
 * Collects a name and email for a new user, then logs the user in with the given phone number and
 * sets up an email account before going home. Both fields are checked through
 * FormTools.SignUpFormVerification, and Submit stays disabled until every check passes. On submit,
 * one coroutine runs these steps in order: Views.User.loginAs, then sign-up and sign-in with a
 * random password, a user reload, and navigation to Screen.Home.
 */
package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.evvelio.supernova.Screen
import com.evvelio.supernova.components.EditableText
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.screens.components.EmailSelector
import com.evvelio.supernova.ui.screens.components.login.FormTools
import com.evvelio.supernova.ui.screens.components.login.GetStartedLottie
import kotlinx.coroutines.launch
import java.util.UUID

@Composable
fun NewUserDetails(nav: NavHostController, phoneNumber: String) {
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    val verification = FormTools.SignUpFormVerification
    // Only name and email are entered here, so a dummy code is passed
    val verify = { verification.verify(name, email, "0".repeat(6)) }
    // Tied to this composition, so the submit coroutine is cancelled if the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // Recomputed on each recomposition from the current name and email; an error on any key
    // disables Submit.
    val noErrors = verify().values.all { it is FormTools.VerificationErrors.NoError }

    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GetStartedLottie()

        Spacer(Modifier.height(25.dp))

        Text(
            "Let's Get Started",
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayLarge
        )

        Text(
            "Your name",
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelMedium
        )
        // supportingText and isError each call verify() again and read the name key; a missing key
        // counts as NoError, so no message or error state shows.
        EditableText(
            name,
            setText = { name = it },
            modifier = Modifier,
            label = {}, placeholder = {}, trailingIcon = {},
            supportingText = {
                Text(verify().getOrDefault("name", FormTools.VerificationErrors.NoError).exception)
            },
            isError = verify().getOrDefault(
                "name", FormTools.VerificationErrors.NoError
            ) !is FormTools.VerificationErrors.NoError,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                autoCorrect = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            )
        )

        // A picked email overwrites whatever was typed in the field below.
        EmailSelector { email = it }

        Text(
            "Your Email",
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelMedium
        )
        // Follows the same pattern as the name field, reading the email key.
        EditableText(
            email,
            setText = { email = it },
            modifier = Modifier,
            label = {}, placeholder = {}, trailingIcon = {},
            supportingText = {
                Text(verify().getOrDefault("email", FormTools.VerificationErrors.NoError).exception)
            },
            isError = verify().getOrDefault(
                "email", FormTools.VerificationErrors.NoError
            ) !is FormTools.VerificationErrors.NoError,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrect = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
        )

        Spacer(Modifier.height(10.dp))
        // disabled is read from noErrors at each composition, so the button re-enables as soon as
        // both fields pass.
        ButtonSlab("Submit", onClick = {
            coroutineScope.launch {
                // Called before the auth calls, so it does not depend on their outcome.
                Views.User.loginAs(UserAccount(email, name, phoneNumber))
                // The user signs in by phone; the email account gets a random password of its own
                val password = UUID.randomUUID().toString()
                // Sign-up fails for an existing account; fall back to signing in
                try {
                    // Each submit makes a new UUID, so the password differs on every run.
                    Views.Auth.signUpWithEmailAndPassword(email, password)
                    Views.Auth.signInWithEmailAndPassword(email, password)
                } catch (e: Exception) {
                    Views.Auth.signInWithEmailAndPassword(email, password)
                    e.printStackTrace()
                }
                // Runs after the try/catch, whichever branch ran; navigation to Home comes only
                // after this call returns.
                Views.Auth.reloadUser()

                nav.navigateTo(Screen.Home)
            }
        }, disabled = !noErrors)
    }
}
