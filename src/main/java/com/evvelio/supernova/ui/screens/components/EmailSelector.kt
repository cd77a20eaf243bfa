/*
 * Opens the Google account chooser once, when the composable enters composition, and reports the
 * chosen account name. The chooser lists only "com.google" accounts. Its result arrives in the
 * launcher callback, which logs the name, shows a snackbar and passes the name on. The preview
 * runs the same flow but keeps the name in local state and shows it as text.
 */
package com.evvelio.supernova.ui.screens.components

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.google.android.gms.common.AccountPicker
import com.evvelio.supernova.components.showSnackbar
import com.evvelio.supernova.ui.theme.SupernovaTheme

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun EmailSelector(onSelected: (String) -> Unit) {
    val options = AccountPicker
        .AccountChooserOptions
        .Builder().setAllowableAccountsTypes(listOf("com.google")).build()

    val intent = AccountPicker.newChooseAccountIntent(options)
    // rememberLauncherForActivityResult keeps the same registration across recompositions, so the
    // chooser's result is always delivered to this callback.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val data = it.data
        // If the result has no Intent or no account-name extra, as when the chooser closes without
        // a pick, the literal "ERR!" goes to onSelected. Callers therefore always receive a
        // non-null string, which may not be an email.
        val s = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) ?: "ERR!"
        Log.d("EMAIL", "Data: $s")
        showSnackbar("Autoselect email: $s")
        onSelected(s)

    }
    // Keying on Unit launches the chooser only once per entry into composition, not on every
    // recomposition. It relaunches only if EmailSelector leaves composition and comes back.
    LaunchedEffect(Unit) {
        launcher.launch(intent)
    }

}

@PreviewLightDark
@Composable
fun EmailSelectorPreview() {
    // Keeping the email in remembered state means the assignment in the result callback recomposes
    // the Text below with the picked name.
    var email by remember{
        mutableStateOf("")
    }
    SupernovaTheme {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            val options = AccountPicker
                .AccountChooserOptions
                .Builder().setAllowableAccountsTypes(listOf("com.google")).build()

            val intent = AccountPicker.newChooseAccountIntent(options)
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val data = it.data
                val s = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) ?: "ERR!"
               Log.d("EMAIL", "Data: $s")
                showSnackbar("Autoselect email: $s")
                Log.d("EMAIl", s)

                email= s
            }
            LaunchedEffect(Unit) {
                launcher.launch(intent)
            }
            Text(text = "Email is $email")

        }
    }
}
