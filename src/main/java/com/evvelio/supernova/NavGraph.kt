/*
 * Builds the app's Compose navigation graph and keeps the user's subscription status next to it.
 * The logged-in user is collected as state, and each time it changes the customer info is fetched
 * again from the purchases SDK. A subscription flag is derived from that info. Most routes map
 * straight to a screen, but several are gated: they show their screen only with the flag or a pass
 * from the screen counter, and show a payment page otherwise. The payment callbacks write new
 * customer info back into the shared purchase state, which re-derives the flag and reopens the
 * gate without navigating again.
 */
package com.evvelio.supernova

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.evvelio.supernova.dashboard.screens.DashboardScreen
import com.evvelio.supernova.dto.api.network.isValidURL
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.HIBPScreen
import com.evvelio.supernova.ui.screens.LoginScreen
import com.evvelio.supernova.ui.screens.NotificationsScreen
import com.evvelio.supernova.ui.screens.OTPSecurityScreen
import com.evvelio.supernova.ui.screens.PaymentPage
import com.evvelio.supernova.ui.screens.PoliceScreen
import com.evvelio.supernova.ui.screens.QRCodeScreen
import com.evvelio.supernova.ui.screens.SecureMeScreen
import com.evvelio.supernova.ui.screens.StoryScreen
import com.evvelio.supernova.ui.screens.URLScannerScreen
import com.evvelio.supernova.ui.screens.UserProfileScreen
import com.evvelio.supernova.ui.screens.WiFiScreen
import com.evvelio.supernova.ui.screens.components.login.subscreens.NewUserDetails
import com.evvelio.supernova.ui.screens.components.login.subscreens.OTPLoginScreenFB
import com.evvelio.supernova.ui.screens.secureme.subscreens.ReviewScreens
import com.evvelio.supernova.ui.screens.secureme.subscreens.TwoFA
import com.evvelio.supernova.ui.screens.secureme.subscreens.UninstallPhaseScreen
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.PurchaseState
import com.revenuecat.purchases.models.StoreTransaction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Pops back to the latest entry with this route, removing it too, before pushing it again, so
 * repeated navigation replaces that copy instead of stacking another above it; if the route is not
 * on the stack nothing is popped.
 */
fun NavHostController.navigateTo(screen : Screen) = this.navigate(screen.route) { popUpTo(screen.route) { inclusive = true } }
/**
 * The same behaviour for a route given as a raw string, which popUpTo matches as a route string.
 */
fun NavHostController.navigateTo(screen : String) = this.navigate(screen) { popUpTo(screen) { inclusive = true } }

/**
 * The intent is read only by the URL scanner route, as a fallback source for the link to scan.
 */
@Composable
fun SetupNavGraph(
    navController: NavHostController,
    intent: Intent? = null,
) {

    // Collected as state, so a login or logout recomposes the graph and re-keys the purchase state
    // and the fetch below.
    val user = Views.User.loggedInUser.collectAsState()
    // Keyed on the user, so a user change resets it to null, which counts as no subscription,
    // until fresh customer info arrives.
    val purchaseState = remember (user.value) { mutableStateOf<CustomerInfo?>(null) }
    // True only when the info lists at least one active subscription and has a non-null latest
    // expiration date; null info gives false.
    val hasSubscription = remember(purchaseState.value) { derivedStateOf {
        purchaseState.value?.activeSubscriptions?.isNotEmpty() == true && purchaseState.value?.latestExpirationDate != null
    }}
    // The application context is captured for the toast raised from the asynchronous error
    // callback, which can run after this composition has moved on.
    val ctx = LocalContext.current.applicationContext
    // Runs on first composition and again whenever the user changes; the result comes back through
    // the callback, not through this coroutine.
    LaunchedEffect(user.value) {
        try {
            Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
                override fun onError (error: PurchasesError) {
                    // Request errors reach the user only as a long toast; purchaseState keeps
                    // whatever it held.
                    Toast.makeText(ctx, error.message, Toast.LENGTH_LONG).show()
                }

                override fun onReceived (customerInfo: CustomerInfo) {
                    // Writing here re-derives hasSubscription, so any gated route on screen
                    // recomposes and can swap the payment page for its content.
                    purchaseState.value = customerInfo
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while reaching the shared instance or starting the request are
            // only logged; purchaseState stays null, so gated routes depend on the screen counter
            // alone.
            e.printStackTrace()
            Log.d("RVC", e.message ?: "Unknown", e)
        }
    }



    // ## Payment lambdas for payment dialog
    val onDismiss: () -> Unit = { navController.navigateTo(Screen.Home) }
    // Any other outcome, such as a pending transaction, leaves purchaseState untouched, so the
    // payment page stays on screen.
    val onPurchaseComplete: (customerInfo: CustomerInfo, purchase: StoreTransaction) -> Unit =
        { customerInfo: CustomerInfo, purchase: StoreTransaction ->
            // ## Purchase completed and subscription is successful if the TRANSACTION PURCHASE STATE IS == TO #PURCHASED
            if (purchase.purchaseState == PurchaseState.PURCHASED &&
                customerInfo.latestExpirationDate != null
            ) {
                purchaseState.value = customerInfo
            }
        }
    // A restore stores the returned info unconditionally; whether the gate opens still depends on
    // the checks in hasSubscription.
    val onRestore = { customerInfo: CustomerInfo -> purchaseState.value = customerInfo }


    // Signed in when the auth view says so or the collected user has a non-empty email; a null
    // user or a null email counts as not signed in.
    fun isUserSignedIn() = Views.Auth.isSignedIn() || user.value?.email?.isNotEmpty() == true
    // Home for a signed-in user, Login otherwise.
    val startDestination =  if (isUserSignedIn()) Screen.Home.route else Screen.Login.route
    NavHost(navController = navController, startDestination = startDestination) {
        composable(
            route = Screen.Permissions.route
        ) { PermissionsScreen() }
        composable(
            route = Screen.Home.route
        ) {
            // Collected so that a change of connection recomposes the dashboard entry.
            val connection = Views.WifiView.activeConnection.collectAsState()
            // Without an active connection the WiFi score falls back to a fixed value.
            val wifiScoreFlow = remember(connection.value) { derivedStateOf {
                if (connection.value == null) (MutableStateFlow(3f)).asStateFlow()
                else Views.WifiView.score
            } }
            // Passes the three score flows in order: apps, WiFi, then the pwn score.
            DashboardScreen(navController,
                Views.AppsView.score,
                wifiScoreFlow.value,
                Views.Pwn.score
            )
        }
        composable(
            route = Screen.WiFi.route,
        ) {
            WiFiScreen(navController)
        }
        composable(
            route = Screen.OTPSecurity.route
        ) {
            // Each gated screen opens with an active subscription or when the screen counter
            // allows a visit, asked once as the screen opens (the visit it counts must not close
            // it again); otherwise the payment page is shown in its place. The second
            // argument to canVisit differs per screen.
            if (hasSubscription.value || remember { Views.ScreenCounterView.canVisit(Screen.OTPSecurity, -1) }) {
                OTPSecurityScreen(navController)
            } else {
                PaymentPage(
                    onDismiss = onDismiss,
                    onPurchaseCompleted = onPurchaseComplete,
                    onRestoreCompleted = onRestore)
            }
        }
        composable(
            route = Screen.Police.route
        ) {
            PoliceScreen()
        }
        composable(
            route = Screen.Profile.route
        ) {
            // The profile screen receives the User view object itself, not a snapshot of the user.
            UserProfileScreen(Views.User, navController)
        }
        composable(
            route = Screen.QR.route
        ) {
            QRCodeScreen(navController)
        }
        composable(
            route = Screen.HIBP.route
        ) {
            if (hasSubscription.value || remember { Views.ScreenCounterView.canVisit(Screen.HIBP, -1) }) {
                // Details are looked up from the User view when this branch composes.
                HIBPScreen(Views.Pwn.getDetailsForUser(Views.User))
            } else {
                PaymentPage(
                    onDismiss = onDismiss,
                    onPurchaseCompleted = onPurchaseComplete,
                    onRestoreCompleted = onRestore)
            }
        }
        // The url argument is optional and defaults to null; the route also declares a deep link
        // for the VIEW action with the pattern "*".
        composable(
            route = Screen.ScanURL.route,
            arguments = listOf(navArgument(URL_ARG_KEY) { type = NavType.StringType; nullable = true; defaultValue = null }),
            deepLinks = listOf(navDeepLink { uriPattern = "*"; action = Intent.ACTION_VIEW })
        ) {
            // Null when the route was opened without the argument.
            val url = it.arguments?.getString(URL_ARG_KEY)
            // Unlike most gated routes, this one passes 5 as the second canVisit argument.
            if (hasSubscription.value || remember { Views.ScreenCounterView.canVisit(Screen.ScanURL, 5) }) {
                // Precedence is a valid url argument first, then the intent's data, then an empty
                // scanner. For example, with no argument and an intent with action VIEW and data
                // present, the data is scanned. The intent's data is not checked with isValidURL.
                if (url == null || !isValidURL(url)) {
                    // Fall back to the launching intent's data when no valid url argument is given.
                    if (intent != null) {
                        if (intent.data != null) {
                            val data = intent.data
                            // A non-VIEW intent carrying data still opens the scanner, but empty.
                            if (intent.action == Intent.ACTION_VIEW) URLScannerScreen(data.toString())
                            else URLScannerScreen()
                        } else URLScannerScreen()
                    } else URLScannerScreen()
                } else URLScannerScreen(url)

            }
            else  {
                PaymentPage(
                    onDismiss = onDismiss,
                    onPurchaseCompleted = onPurchaseComplete,
                    onRestoreCompleted = onRestore)
            }

        }
        composable(
            route = Screen.Notifications.route
        ) {
            NotificationsScreen(navController)
        }
        composable(
            route = Screen.Login.route
        ) {
            LoginScreen(navController)
        }
        composable(
            route = Screen.SignUp.route,
            arguments = listOf(
                navArgument(PH_ARG_KEY) {
                    type = NavType.StringType
                    nullable = false
                    defaultValue = ""
                }),
        ) {
            // An absent bundle and the default both give an empty string.
            val phone = it.arguments?.getString(PH_ARG_KEY) ?: ""
            // Forces a leading plus: "44123" becomes "+44123", "+44123" is kept, and an empty
            // value becomes "+".
            val code = if (!phone.startsWith("+")) "+$phone" else phone
            OTPLoginScreenFB(navController, code)
        }
        composable(
            route = Screen.SecureMe.route,
        ) { if (hasSubscription.value || remember { Views.ScreenCounterView.canVisit(Screen.SecureMe) }) {
                SecureMeScreen(navController)
            }  else {
                    PaymentPage(
                        onDismiss = onDismiss,
                        onPurchaseCompleted = onPurchaseComplete,
                        onRestoreCompleted = onRestore)
            }
        }
        composable(
            route = Screen.NewUserDetails.route,
            arguments = listOf(
                navArgument(PH_ARG_KEY) {
                    type = NavType.StringType
                    nullable = false
                    defaultValue = ""
                }),
        ) {
            // Same normalisation as the sign-up route, so a missing number also reaches
            // NewUserDetails as "+".
            val phone = it.arguments?.getString(PH_ARG_KEY) ?: ""
            val code = if (!phone.startsWith("+")) "+$phone" else phone
            NewUserDetails(navController, code)
        }
        composable(
            route = Screen.Story.route,
            arguments = listOf(navArgument(STORY_ARG_KEY) {type = NavType.StringType; nullable = true; defaultValue = null})
        ) {
            // Null when no story id was given; it is passed on unchanged as videoUri.
            val videoId = it.arguments?.getString(STORY_ARG_KEY, null)
            // Story and SecureMe call the single-argument form of canVisit.
            if (hasSubscription.value || remember { Views.ScreenCounterView.canVisit(Screen.Story) }) {
                StoryScreen(navController, videoUri = videoId)
            } else {
                PaymentPage(
                    onDismiss = onDismiss,
                    onPurchaseCompleted = onPurchaseComplete,
                    onRestoreCompleted = onRestore)
            }
        }

        composable(
            route = Screen.SM_TwoFA.route,
        ) { if (hasSubscription.value || remember { Views.ScreenCounterView.canVisit(Screen.SM_TwoFA, -1) }) {
                TwoFA()
            }  else {
                PaymentPage(
                    onDismiss = onDismiss,
                    onPurchaseCompleted = onPurchaseComplete,
                    onRestoreCompleted = onRestore)
            }
        }
        composable(
            route = Screen.SM_Uininstall.route,
        ) {
            if (hasSubscription.value || remember { Views.ScreenCounterView.canVisit(Screen.SM_Uininstall, -1) }) {
                UninstallPhaseScreen()

            }  else {
                PaymentPage(
                    onDismiss = onDismiss,
                    onPurchaseCompleted = onPurchaseComplete,
                    onRestoreCompleted = onRestore)
            }
        }
        composable(
            route = Screen.SM_Review.route,
            arguments = listOf(
                navArgument(REVIEW_KEY) {
                    type = NavType.StringType
                    nullable = false
                    defaultValue = ""
                }),
        ) {
            if (hasSubscription.value || remember { Views.ScreenCounterView.canVisit(Screen.SM_Review, -1) }) {
                // The review key defaults to an empty string, and the elvis operator also covers a
                // missing arguments bundle, so ReviewScreens always receives a non-null string.
                ReviewScreens(it.arguments?.getString(REVIEW_KEY, "") ?: "")
            }  else {
                PaymentPage(
                    onDismiss = onDismiss,
                    onPurchaseCompleted = onPurchaseComplete,
                    onRestoreCompleted = onRestore)
            }
        }
    }
}
