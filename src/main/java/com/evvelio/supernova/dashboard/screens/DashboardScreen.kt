/*
 * Builds the dashboard as one scrolling list: a pinned header, the hero fed by the score flows,
 * the tile and feature sections, a row of social links and a premium upsell. Whenever the
 * signed-in user's uid changes, it logs that uid into the shared RevenueCat Purchases instance and
 * keeps the returned customer info in local state. The same NavHostController is passed down to
 * each section, and the score flows go to Hero unchanged. A light/dark preview draws the middle
 * sections without the list, and Upsell keeps its own flag that swaps its button for the payment
 * page.
 */
package com.evvelio.supernova.dashboard.screens

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.evvelio.supernova.R
import com.evvelio.supernova.dashboard.components.FeatureFoyer
import com.evvelio.supernova.dashboard.components.Hero
import com.evvelio.supernova.dashboard.components.QuickTiles
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.GoldenButtonSlab
import com.evvelio.supernova.ui.screens.PaymentPage
import com.evvelio.supernova.ui.theme.SupernovaTheme
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import kotlinx.coroutines.flow.StateFlow

/**
 * The opt-in is needed because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DashboardScreen(navController: NavHostController, vararg scores: StateFlow<Float>) {
    val blacklist by Views.AppsBlacklist.packages.collectAsState()
    val whitelist by Views.AppsWhitelist.packages.collectAsState()

    val context = LocalContext.current

    // Stays null until logInWith succeeds; remember keeps it across recompositions but not after
    // DashboardScreen leaves composition.
    var customerInfo by remember { mutableStateOf<CustomerInfo?>(null) }

    // Link the RevenueCat customer to the signed-in user
    LaunchedEffect(key1 = Views.Auth.user?.uid) {
        // A signed-out user has a null uid, so no login runs. Because the effect is keyed on the
        // uid, a different user restarts it and links again. Errors show as a long Toast built
        // from the captured context, and the created flag from onSuccess is ignored.
        Views.Auth.user?.uid?.let { uid ->
            Purchases.sharedInstance.logInWith(uid, onError = {
                Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
            },
                onSuccess = { customerInfoOf, created ->
                    customerInfo = customerInfoOf
                })
        }
    }
    // spacedBy puts 10 dp between list items, and items are composed only when they scroll into
    // view.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header stays pinned at the top while the items below it scroll.
        stickyHeader {
            Bar()
        }
        item {
            // The spread operator passes the vararg scores on, so a caller giving no flows gives
            // Hero an empty set.
            Hero(navController, Modifier, *scores)
        }
        item {
           QuickTiles(navController = navController)
        }
        item {
           FeatureFoyer(navController = navController)
        }
        // The heading, spacers and icon row share one lazy item, so they scroll and are composed
        // together.
        item {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = "Follow Us",
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each of the four images has weight 1f, so they split the row's width equally.
                Image(
                    painter = painterResource(id = R.mipmap.f_icon),
                    contentDescription = "Facebook Icon",
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // ACTION_VIEW on a web URI lets the system choose the app that opens
                            // it, such as a browser.
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://facebook.example/people/sample-page/")
                                )
                            )
                        }
                )
                Image(
                    painter = painterResource(id = R.mipmap.in_icon),
                    contentDescription = "LinkedIn Icon",
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://linkedin.example/company/sample-company/about/")
                                )
                            )
                        }
                )
                Image(
                    painter = painterResource(id = R.mipmap.insta_icon),
                    contentDescription = "Instahram Icon",
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://instagram.example/sample.account/")
                                )
                            )
                        }
                )
                Image(
                    painter = painterResource(id = R.mipmap.wa_icon),
                    contentDescription = "WhatsApp Icon",
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://wa.example/15550100000")
                                )
                            )
                        }
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
        // The upsell is the last item, so it appears only after the user scrolls past the social
        // links.
        item {
           Upsell()
        }
    }
}

@PreviewLightDark
@Composable
fun Dash() {
    // A controller from rememberNavController has no graph set, which is enough to build the
    // sections in a preview.
    val navController = rememberNavController()
    SupernovaTheme {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Hero gets no score flows here, so its vararg is empty. The preview also draws
            // FeatureFoyer before QuickTiles, the reverse of the dashboard order.
            Hero(navController, Modifier)
            FeatureFoyer(navController = navController)
            QuickTiles(navController = navController)
        }
    }
}

/**
 * The sticky header: the phone-number sheet, shown while the signed-in user has no phone.
 */
@Composable
fun LazyItemScope.Bar() = phoneNumberSheet(this)

/**
 * The premium upsell: a golden slab that opens the paywall in place.
 */
@Composable
fun Upsell() {
    // Plain remember in a lazy item loses this flag when the item scrolls out of view, which puts
    // the slab back.
    var showPaywall by remember { mutableStateOf(false) }
    // The paywall takes the slab's place in the same slot, and onDismiss clears the flag to bring
    // the slab back.
    if (showPaywall) PaymentPage(onDismiss = { showPaywall = false })
    else GoldenButtonSlab("Upgrade to Premium", onClick = { showPaywall = true })
}
