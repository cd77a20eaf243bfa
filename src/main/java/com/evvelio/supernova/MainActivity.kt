/*
 * Prepares the app on launch and then hosts the Compose app shell. onCreate loads a native
 * library, logs the Firebase user into RevenueCat, refreshes the stored account and checks the
 * email, requests permissions, fetches the messaging token and checks for an immediate Play
 * update. The nav controller is kept in a field so onNewIntent can hand later intents to it as
 * deep links, while a produced state passes each new intent into the content. A file-level
 * callback lets mainActivityContextProvider yield this activity as a Context; before onCreate sets
 * it, the callback returns null and the provider throws.
 */
package com.evvelio.supernova

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.evvelio.supernova.components.App
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.theme.SupernovaTheme
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith

class MainActivity : ComponentActivity() {
    /**
     * Assigned during the first composition inside setContent and null before that; onNewIntent
     * checks it, while ThemedSurfaceContent asserts it is non-null.
     */
    var navController: NavHostController? = null
    private val TAG: String = "MainActivity"
    /**
     * Passed to both update-flow calls below.
     */
    protected val REQUEST_CODE_UPDATE: Int = 1234

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Runs before super.onCreate; an Exception here is logged and startup continues.
            System.loadLibrary("sqlcipher")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("LIB-SQL", e.message ?: "Unknown", e)
        }

        super.onCreate(savedInstanceState)

        // From here on, mainActivityContextProvider yields this activity.
        ctxCB = { this@MainActivity }

        installSplashScreen()

        // RVC Login
        val currentUser = FirebaseAuth.getInstance().currentUser
        // RevenueCat login only happens when Firebase already has a signed-in user, and the
        // Firebase uid serves as the RevenueCat user ID.
        if (currentUser != null) {
            Purchases.sharedInstance.logInWith(
                currentUser.uid,
                { err ->
                    Log.d(
                        "RVC",
                        "Error in RevenueCat login for ${currentUser.uid} (${currentUser.email})"
                    )
                    Log.e("RVC", err.message)
                },
                { customerInfo: CustomerInfo, created: Boolean ->
                    Log.d(
                        "RVC",
                        "RevenueCat Login Success, ${if (created) "(new)" else customerInfo.firstSeen} - ${currentUser.uid}"
                    )
                    Log.d(
                        "RVC",
                        "RevenueCat [${currentUser.email}] subs = ${customerInfo.activeSubscriptions}"
                    )
                }
            )
            val email = currentUser.email
            if(email != null){
                val activeUser = Views.User.loggedInUser.value
                // The stored account is replaced only when one exists with a non-null email that
                // differs from Firebase's; missing name and phone get placeholder values. With no
                // stored user, nothing is logged in here.
                if(activeUser!=null && activeUser.email!= null && activeUser.email!=email){
                    Views.User.loginAs(
                        UserAccount(
                            email = email,
                            name = currentUser.displayName ?: "New User",
                            phone = currentUser.phoneNumber ?: "+00",
                        )
                    )
                }
                // Runs for every signed-in user who has an email, whether or not the account was
                // replaced above.
                Views.Pwn.checkEmail(account = PwnedAccount(email = email))
            }

        }

        // Permission Request
        val launcher: ActivityResultLauncher<Array<String>> =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
                if (permissions.getOrDefault(Manifest.permission.POST_NOTIFICATIONS, false)
                    || permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)
                    || permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false)
                ) { // Granted
                } else { // Not Granted
                }
            }
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so it is
        // requested only there; the result callback does nothing in either case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS,
            ))
        } else {
            launcher.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ))
        }

        // The token is fetched only to log success or failure; it is neither stored nor sent here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            Log.d(TAG, "Device registration request token received")
        }

        // The launching intent is only logged here; the content reads it later through
        // ThemedSurfaceContent.
        val intent = getIntent()
        val action = intent.action
        val data = intent.data
        Log.d(TAG + " INTENT", "action is: " + action + " & data is: " + data)

        // Updater
        val appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext())
        // The info task is requested once per onCreate; the listener attached inside composition
        // receives its result, even if the task has already completed.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        setContent {
            navController = rememberNavController()

            // Keyed on the update manager, so the listener is attached when this effect enters
            // composition, not on each recomposition.
            LaunchedEffect(appUpdateManager,) {
                appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    ) {
                        try {
                            // The options-based call runs first; if it returns false, the older
                            // overload is tried with the same update type and request code.
                            val started = appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                this@MainActivity,
                                AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                                REQUEST_CODE_UPDATE // Use a custom request code
                            )
                            if (!started) {
                                appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    this@MainActivity,
                                    REQUEST_CODE_UPDATE
                                )
                            }
                        } catch (e: IntentSender.SendIntentException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            val authState by Views.Auth.authState.collectAsState()
            val userState by Views.User.loggedInUser.collectAsState()

            SupernovaTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                ) {
                    // Latest intent delivered to this activity
                    val newIntent by produceState<Intent?>(initialValue = null) {
                        // Suspends for as long as this composition lives, setting newIntent each
                        // time the activity receives a new intent.
                        awaitNewIntents(this@MainActivity)
                    }
                    // newIntent stays null until the first new intent arrives, so the content
                    // falls back to the launching intent.
                    ThemedSurfaceContent(this@MainActivity, newIntent)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Once content exists, a new intent goes to deep-link handling on the existing back stack;
        // before that, it becomes the intent the content starts with.
        if(navController != null) navController!!.handleDeepLink(intent)
        else setIntent(intent)
    }
}

/**
 * Starts by returning null; onCreate replaces it with a callback that returns the activity.
 */
private var ctxCB: (() -> Context?) = { null }

/**
 * An endless sequence, so callers must take a bounded number of elements (for example first());
 * each element calls ctxCB again and throws NullPointerException if it returns null.
 */
fun mainActivityContextProvider(): Sequence<Context> = sequence {
  while (true) yield(
    ctxCB()!!
  )
}

/**
 * Puts the given content in the app theme, on a full-size surface with the theme background.
 */
@Composable
fun ThemedSurface(children: @Composable () -> Unit) =
  SupernovaTheme {
    Surface(
      modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background),
      content = children
    )
  }

/**
 * Builds the same shell as the activity, but with its own fresh nav controller and no intent
 * passed.
 */
@Composable
fun DefaultPreview() = SupernovaTheme {
  Surface(
    modifier = Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background)
  ) {
    App(navController = rememberNavController())
  }
}

/**
 * The activity's content: the app shell on the activity's nav controller and its latest intent (the
 * launching one until a new intent arrives).
 */
@Composable
fun ThemedSurfaceContent(activity: MainActivity, newIntent: Intent?) = App(activity.navController!!, newIntent ?: activity.intent)
