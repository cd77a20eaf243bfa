/*
 * Builds the security checklist screen: it records a visit, then collects app, account and list
 * state flows and turns them into the inputs of several checklist sections. Derived values
 * (`scanning`, `riskyApps`, `permissionsMatrix`) are recomputed only when the collected value they
 * are keyed on changes. Each section is a separate `LazyColumn` item, shown in a fixed order, and
 * several sections get the shared `navHostController` so they can navigate. `SecureMePreview`
 * renders the same screen inside the app theme for design-time previews.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.evvelio.supernova.Screen.SM_Uininstall
import com.evvelio.supernova.Screen.SecureMe
import com.evvelio.supernova.dto.InstallSource.SYSTEM
import com.evvelio.supernova.dto.data.Views.AppsBlacklist
import com.evvelio.supernova.dto.data.Views.AppsView
import com.evvelio.supernova.dto.data.Views.AppsWhitelist
import com.evvelio.supernova.dto.data.Views.OnlineAccountsView
import com.evvelio.supernova.dto.data.Views.ScreenCounterView
import com.evvelio.supernova.dto.deriveRating
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.ui.screens.components.ReviewPermissionsSuggestions
import com.evvelio.supernova.ui.screens.components.Suggestions
import com.evvelio.supernova.ui.screens.components.TwoFactorAuthEnable
import com.evvelio.supernova.ui.theme.SupernovaTheme

@Composable
fun SecureMeScreen(navHostController: NavHostController) {
    // Keyed on `Unit`, so the visit is saved once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        ScreenCounterView.saveVisit(SecureMe)
    }
    val blacklist by AppsBlacklist.packages.collectAsState()
    val whitelist by AppsWhitelist.packages.collectAsState()
    val accounts by OnlineAccountsView.onlineAccounts.collectAsState()
    // Keyed on `accounts`, so the flag is rebuilt on every account update: it is true while the
    // flow still holds null and false once any result arrives.
    val scanning by remember(accounts) { mutableStateOf(accounts == null) }
    val apps by AppsView.apps.collectAsState()

    // Wrapped in `remember(apps)`, so the filter runs again only when a new apps list is emitted.
    val riskyApps by remember(apps) { derivedStateOf { apps.filter { ListViewParams.RiskyPermissionsApps.filterPredicate(it) } } }

    // Permissions Matrix
    val permissionsMatrix by remember(apps) {
        // Each of the four entries holds the apps with `deriveRating()` at most 4.0, not installed
        // from `SYSTEM`, and declaring at least one of the listed permissions. For example, a
        // user-installed app rated 3.5 with `READ_SMS` and `CAMERA` appears under both the camera
        // and SMS keys, while an app rated 4.1 appears under none. A `HashMap` does not promise to
        // iterate in the order the keys were inserted.
        derivedStateOf {
            return@derivedStateOf hashMapOf("Mic \uD83C\uDF99\uFE0F" to apps.filter { it.deriveRating() <= 4.0 && it.installSource != SYSTEM && it.permissions.any { it.permission == "RECORD_AUDIO" } })
                .also { it["Camera \uD83D\uDCF7"] = apps.filter { it.deriveRating() <= 4.0 && it.installSource != SYSTEM && it.permissions.any { it.permission == "CAMERA" } } }
                .also { it["Contacts \uD83E\uDDD1\u200D\uD83E\uDDD1\u200D\uD83E\uDDD2"] = apps.filter { it.deriveRating() <= 4.0 && it.installSource != SYSTEM && it.permissions.any { it.permission in arrayOf("READ_CONTACTS", "WRITE_CONTACTS") } } }
                .also { it["Sms \uD83D\uDCAC"] = apps.filter { it.deriveRating() <= 4.0 && it.installSource != SYSTEM && it.permissions.any { it.permission in arrayOf("READ_SMS", "RECEIVE_SMS", "BROADCAST_SMS", "SEND_SMS") } } }
        }
    }

    val listContentPadding = PaddingValues(vertical = 5.dp, horizontal = 1.dp)
    LazyColumn(
        contentPadding = listContentPadding,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.padding(ButtonDefaults.ContentPadding)
    ) {

        ///////////////////////
        ///// Preamble ////////
        ///////////////////////
        item {
            Preamble()
        }

        item {
            // While `accounts` is null this passes an empty site list and a completed count of 0,
            // together with `scanning` = true.
            TwoFactorAuthEnable(scanning, accounts?.sites ?: listOf(), accounts?.completedSites?.size ?: 0, navHostController)
        }

        ////////////////////////////
        ///// Suggestions //////////
        ////////////////////////////

        item {
            // The trailing lambda is the action passed to `Suggestions`; it navigates to
            // `SM_Uininstall`.
            Suggestions(riskyApps) {
                navHostController.navigateTo(SM_Uininstall)
            }
        }

        ////////////////////////////////
        ///// Permission Matrix ////////
        ////////////////////////////////

        item {
            PartialTitle("Identify Spyware", "Spyware apps are installed apps that could access sensitive data in your phone")
        }

        // Receives the four-entry map built above, keyed by display label.
        item {
            ReviewPermissionsSuggestions(
                permissionsMatrix,
                navHostController
            )
        }

        ////////////////////////////
        ///// Whitelist ////////////
        ////////////////////////////
        item {
            PartialTitle("Hide trusted apps", "Here you can decide on apps our system should exclude from risk assessment")
        }
    }
}

@Composable
fun Preamble() {
    // Both texts use the primary color; the second fills the available size and is start-aligned.
    Text("Your Security Checklist", color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.displayMedium)
    Text("Let's resolve your security issues. To begin click on any checklist item and mark it when you're done", color = MaterialTheme.colorScheme.primary,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.fillMaxSize()
    )
}

@LandscapePreviews
@Composable
fun SecureMePreview() {
    SupernovaTheme {
        Surface(Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)) {
            // A fresh controller from `rememberNavController()` gives the preview a navigation
            // host without any app navigation graph.
            SecureMeScreen(navHostController = rememberNavController())
        }
    }
}
