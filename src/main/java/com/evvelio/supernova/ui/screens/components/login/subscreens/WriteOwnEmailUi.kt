/*
 * Collects a name, an email and a password, checks them with FormTools.EmailPasswordVerification,
 * and starts an email sign-in when Continue is pressed. The email value belongs to the caller
 * through email and setEmail, while the name, password, check results and reset flag are
 * remembered locally. Auth results come back through Views.Auth.signInResponse and
 * Views.Auth.signUpResponse, which two LaunchedEffect blocks watch. An unknown user leads to
 * sign-up with the same credentials, a credentials error sends a reset email, and success hands a
 * UserAccount to Views.User.loginAs.
 */
package com.evvelio.supernova.ui.screens.components.login.subscreens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.evvelio.supernova.components.EditablePassword
import com.evvelio.supernova.components.EditableText
import com.evvelio.supernova.components.showSnackbar
import com.evvelio.supernova.dto.AuthResponse
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.screens.components.EmailSelector
import com.evvelio.supernova.ui.screens.components.login.FormTools

@Composable
fun WriteOwnEmail(email: String, setEmail: (String) -> Unit) {
    val verification = FormTools.EmailPasswordVerification
    var name by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // The lambda reads name, email and password when it is called, not when it is created, so
    // every call checks the latest typed values.
    val verify = { verification.verify(name, email, password) }
    // Holds the map returned by verify(), keyed by "name", "email" and "password"; a missing key
    // is read as NoError by the error flags below.
    var verificationState by remember { mutableStateOf(HashMap<String, FormTools.VerificationErrors>()) }

    // Set only by the credentials-error branch, and cleared by PasswordReset's callback.
    var resetLinkShared by remember { mutableStateOf(false) }

    // Both effects use these values as keys, so each effect runs again only when its response
    // value changes, not on every recomposition.
    val signInResponse = Views.Auth.signInResponse
    val signUpResponse = Views.Auth.signUpResponse

    // Lets the user pick one of the Google accounts on the device as the email
    EmailSelector(setEmail)

    LaunchedEffect(signInResponse){
        when(signInResponse){
            AuthResponse.Loading -> {}
            is AuthResponse.Failure -> {
                // The exception type decides the next step, so a single Continue press can end in
                // a login, a sign-up or a reset email.
                when(signInResponse.exception){
                    is FirebaseAuthInvalidUserException -> {
                        showSnackbar("Creating A New Account For $email")
                        // A first sign-in with an unregistered address, for example, fails here,
                        // and sign-up starts with the same email and password; its result arrives
                        // through signUpResponse in the effect below.
                        Views.Auth.signUpWithEmailAndPassword(email, password)
                    }
                    is FirebaseAuthInvalidCredentialsException -> {
                        showSnackbar("Password Reset Link Shared On $email")
                        Views.Auth.sendPasswordResetEmail(email)
                        // Raising the flag causes the PasswordReset block further down to be
                        // composed on the next recomposition.
                        resetLinkShared = true
                    }
                    else -> {
                        // Failures of any other type only show their message, falling back to
                        // fixed text when the message is null.
                        showSnackbar("Error: ${ signInResponse.exception.message ?: "Unknown Auth Error" }")
                    }
                }
            }
            is AuthResponse.Success -> {
                // Missing fields become empty strings, except the display name, which falls back
                // to the name typed on this screen.
                val user = Views.Auth.user
                if (user != null) {
                    val loggedInUser = UserAccount(
                        user.email ?: "",
                        user.displayName ?: name,
                        user.phoneNumber ?: ""
                    )
                    Views.User.loginAs(loggedInUser)
                }
            }
        }
    }

    // Handles sign-up results: a refused sign-up (a weak password, say) shows its error, and
    // either path ends in Views.User.loginAs on success.
    LaunchedEffect(signUpResponse){
        when(signUpResponse){
            AuthResponse.Loading -> {}
            is AuthResponse.Failure -> {
                when(signUpResponse.exception){
                    is FirebaseAuthInvalidUserException -> {
                        showSnackbar("Creating A New Account For $email")
                        Views.Auth.signUpWithEmailAndPassword(email, password)
                    }
                    else -> {
                        showSnackbar("Error: ${ signUpResponse.exception.message ?: "Unknown Auth Error" }")
                    }
                }
            }
            is AuthResponse.Success -> {
                val user = Views.Auth.user
                if (user != null) {
                    val loggedInUser = UserAccount(
                        user.email ?: "",
                        user.displayName ?: name,
                        user.phoneNumber ?: ""
                    )
                    Views.User.loginAs(loggedInUser)
                }
            }
        }
    }

    // PasswordReset stays in the layout until its callback clears the flag.
    if(resetLinkShared){
        PasswordReset(email) {
            resetLinkShared = false
        }
    }

    Text(
        text = "Your Name",
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.secondary,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.labelMedium
    )
    // A field counts as an error when its entry is anything other than NoError; an absent entry
    // counts as no error.
    val isNameError = verificationState.getOrDefault("name", FormTools.VerificationErrors.NoError) !is FormTools.VerificationErrors.NoError
    EditableText(name,
        { name = it;
            verificationState = verify(); },
        Modifier, {}, {}, {},
            isError = isNameError,
            supportingText = {
                Text(verificationState.getOrDefault("name", FormTools.VerificationErrors.NoError ).exception)
            },
        keyboardOptions =       KeyboardOptions(
            capitalization =    KeyboardCapitalization.Words,
            autoCorrect =       false,
            keyboardType =      KeyboardType.Text,
            imeAction =         ImeAction.Done,
        ))

    Text(
        text = "Your Email",
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.secondary,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.labelMedium
        )
    // Email edits go through setEmail or EmailSelector, neither of which refreshes
    // verificationState, so the map is recomputed here during composition to keep the email flag
    // current.
    verificationState = verify()
    val isEmailError = verificationState.getOrDefault("email", FormTools.VerificationErrors.NoError) !is FormTools.VerificationErrors.NoError
    EditableText(email, setEmail, Modifier, {}, {}, {}, isError = isEmailError,
        supportingText = {
            Text(verificationState.getOrDefault("email", FormTools.VerificationErrors.NoError ).exception) },
        keyboardOptions =       KeyboardOptions(
            capitalization =    KeyboardCapitalization.None,
            autoCorrect =       false,
            keyboardType =      KeyboardType.Email,
            imeAction =         ImeAction.Done,
        ))

    Text(
        text = "Your Password",
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.secondary,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.labelMedium
        )
    // Reads the map refreshed just above, so the password flag also reflects the latest email and
    // password.
    val isPasswordError = verificationState.getOrDefault("password", FormTools.VerificationErrors.NoError) !is FormTools.VerificationErrors.NoError
    EditablePassword(password,
        { password = it;
            verificationState = verify(); },
        Modifier, {}, {}, {},
            isError = isPasswordError,
            supportingText = {
                Text(verificationState.getOrDefault("password", FormTools.VerificationErrors.NoError ).exception)
            },
        keyboardOptions =       KeyboardOptions(
            capitalization =    KeyboardCapitalization.None,
            autoCorrect =       false,
            keyboardType =      KeyboardType.Password,
            imeAction =         ImeAction.Done,
        ))

    // The default for a missing "email" entry is InvalidEmail, so the button starts disabled until
    // a check has passed; name and password errors do not disable it.
    ButtonSlab("Continue",
        {
            // This is the only call the button makes; any sign-up, reset or login that follows
            // happens in the effects above.
            Views.Auth.signInWithEmailAndPassword(
                email = email,
                password = password
            )
        },
        disabled = verificationState.getOrDefault("email", FormTools.VerificationErrors.InvalidEmail) != FormTools.VerificationErrors.NoError)
}

@Composable
@Preview(showBackground = true)
fun EmailPasswordPreview() {
    // Renders the form with a fixed address and a setter that ignores changes, so the email field
    // cannot be edited in the preview.
    WriteOwnEmail("user@example.com") {}
}
