/*
 * Builds the app's top-level Compose shell. App lays out a Scaffold with a centered top bar, a
 * snackbar host and AppContent, and SideBar wraps content in a modal navigation drawer. On every
 * composition, App assigns the global showSnackbar lambda so any caller can post through the
 * scaffold's SnackbarHostState, and it also exposes that host through LocalSnackState. Two
 * long-lived effects in App keep the title route current and navigate to deep links carried by
 * incoming intents.
 */
package com.evvelio.supernova.components

import android.content.Intent
import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.data.Views
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Assigned by App on each composition, so reading it before App first composes throws
 * UninitializedPropertyAccessException. The lambda returns the launched Job and does not wait for
 * the snackbar.
 */
lateinit var showSnackbar: (String, String?, Boolean, SnackbarDuration) -> Any
/**
 * There is no default host, so reading this outside the provider in App fails with the error
 * below.
 */
val LocalSnackState = compositionLocalOf<SnackbarHostState> {
    error("No SnackbarHostState Provided.")
}

/**
 * Posts with no action label, dismiss set to true and a short duration. The four-argument call
 * here resolves to the lateinit lambda, not to this function.
 */
fun showSnackbar(msg: String) {
    showSnackbar(msg, null, true, SnackbarDuration.Short)
}

@Composable
fun App(navController: NavHostController, intent: Intent? = null) {
    // The LaunchedEffect(Unit) below starts only once, so it reads intents through this state to
    // see each new intent passed to App.
    val intentState = rememberUpdatedState(intent)
    val userEmail = Views.User.loggedInUser.collectAsState()
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Holds the route of the top back-stack entry and stays empty until the first entry is
    // collected; the title shows "App Title" whenever Screen.fromRoute gives null for it.
    var screen by remember { mutableStateOf("") }

    showSnackbar = { data: String, act: String?, dismiss: Boolean, duration: SnackbarDuration ->
        scope.launch {
            showSnackbarMessage(
                snackbarHostState = snackbarHostState,
                msg = data,
                action = act,
                dismiss = dismiss,
                duration = duration
            )
        }
    }

    // A plain read that is only logged on each recomposition; the title follows screen, not this
    // value.
    val currentRoute = navController.currentDestination
    Log.d("Sidebar", "Route: ${currentRoute?.route}")

    // Keyed on Unit, so one collector runs for as long as App is composed and updates screen after
    // every navigation.
    LaunchedEffect(Unit) {
        navController.currentBackStackEntryFlow.collect { backStackEntry ->
            screen = backStackEntry.destination.route ?: ""
        }
    }

    // Navigate to the deep link carried by each new intent
    LaunchedEffect(Unit) {
        // filterNotNull drops only a null intent. An intent with null data still reaches collect
        // as a null uri and is logged as untracked.
        snapshotFlow { intentState.value }
            .filterNotNull()
            .map { i -> i.data }
            .collect { uri ->
                val path = uri?.let { handleDeepLink(it) }

                // The log branch runs when uri is null or handleDeepLink returns null. A mapped
                // path pops back to the start destination, then navigates to the path.
                path?.let { data ->
                    navController.navigate(data) {
                        // Without inclusive, the start destination stays on the stack, so Back
                        // from the deep-linked screen returns there.
                        popUpTo(navController.graph.startDestinationId)
                        // Prevents a second copy of the destination when it is already on top.
                        launchSingleTop = true
                    }
                } ?: Log.d("DeepLink", "Untracked Deep Link: $uri")
            }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Screen.fromRoute(screen)?.let { route ->
                        AnimatedContent(
                            targetState = "${route.title} Screen",
                            label = "Title Animation",
                            transitionSpec = { appBarTransitions() }) { targetState ->
                            Text(
                                text = targetState,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    } ?: Text(text = "App Title")
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            scope.launch {
                                // open and close suspend, which is why they run in the launched
                                // coroutine. The click toggles the drawer whether the icon below
                                // shows the arrow (no logged-in user) or the menu.
                                if (drawerState.isClosed) drawerState.open() else drawerState.close()
                            }
                        }
                    ) {
                        Icon(
                            if (userEmail.value == null) Icons.AutoMirrored.Filled.ArrowForward else Icons.Default.Menu,
                            contentDescription = "Navigation Drawer",
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = Color.Transparent
                )
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState, snackbar = { Snackbar(it) })
        }
    ) {
        // The provider wraps only AppContent, so code in the top bar or snackbar host lambdas
        // cannot read LocalSnackState.
        CompositionLocalProvider(LocalSnackState provides snackbarHostState) {
            AppContent(
                values = it,
                navController,
                drawerState,
                userEmail,
                intent = intent
            )
        }
    }
}

@Composable
fun SideBar(
    navController: NavHostController,
    drawerState: DrawerState,
    userEmail: String = "user@example.com",
    content: @Composable () -> Unit
) {
    // As State, this recomposes SideBar after each navigation, so SideBarContent receives the
    // current destination.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    // Its value stays null until the Lottie composition finishes loading.
    val relax = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.user))
    val scope = rememberCoroutineScope()

    // The inclusive popUpTo removes any existing entry for the route, and everything above it,
    // before pushing it again, so reselecting a screen does not stack copies. The drawer then
    // closes in a coroutine because close suspends.
    val setScreen: (Screen) -> Unit = { screen ->
        navController.navigate(screen.route) {
            popUpTo(screen.route) {
                inclusive = true
            }
        }
        scope.launch { drawerState.close() }
    }

    // gesturesEnabled uses the non-short-circuit or, so both sides are evaluated; swiping is
    // allowed when signed in or when Views.Auth.user has a non-empty email.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                drawerContainerColor = MaterialTheme.colorScheme.background,
                windowInsets = WindowInsets.safeDrawing
            ) {
                SideBarContent(
                    navigate = setScreen,
                    currentDestination,
                    userEmail,
                    relax
                )
            }
        },
        drawerState = drawerState,
        gesturesEnabled = Views.Auth.isSignedIn() or (Views.Auth.user?.email?.isNotEmpty() == true),
        content = content
    )
}

/**
 * The app bar title fades from one route's title to the next.
 */
fun appBarTransitions(): ContentTransform = fadeIn() togetherWith fadeOut()
