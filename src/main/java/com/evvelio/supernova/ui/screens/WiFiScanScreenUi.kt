/*
 * Builds the Wi-Fi screen and its help and troubleshooting cards in Compose. WiFiScreen tracks
 * whether the device is on Wi-Fi through a ConnectivityManager callback. It reloads Wi-Fi info and
 * the router IP whenever that state or a retry counter changes, and reads the active connection
 * and its score from Views.WifiView flows. With no active connection it shows TroubleshootOptions,
 * which branches on location permission and Wi-Fi state. Otherwise it shows a score arc, a
 * coloured summary and a toggle that opens the LearnMore grid. The retry counter keys both the
 * remembered state and both effects, so raising it resets them and reruns the loading.
 */
package com.evvelio.supernova.ui.screens

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowCircleRight
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.Wallpapers
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.DataSafetyPreamble
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors
import com.evvelio.supernova.ui.screens.components.SubScoreSemiArc
// The grid's help cards, steps 1, 2 and 4 to 8 in grid order (step 3 is LearnMoreContent)
import com.evvelio.supernova.ui.screens.WiFiScanScreenLambdas.helpReviewSettings
import com.evvelio.supernova.ui.screens.WiFiScanScreenLambdas.helpWirelessSettings
import com.evvelio.supernova.ui.screens.WiFiScanScreenLambdas.helpSuitableEncryption
import com.evvelio.supernova.ui.screens.WiFiScanScreenLambdas.helpCompatibility
import com.evvelio.supernova.ui.screens.WiFiScanScreenLambdas.helpSetPassword
import com.evvelio.supernova.ui.screens.WiFiScanScreenLambdas.helpSaveChanges
import com.evvelio.supernova.ui.screens.WiFiScanScreenLambdas.helpReconnectDevices
import com.evvelio.supernova.ui.theme.SupernovaTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.random.Random
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Wi-Fi info screen
 */

fun getRandomColor() = Color(Random.nextInt(256), Random.nextInt(256), Random.nextInt(256))

/**
 * Draws one help card: a marquee title button, a coloured banner with the step number, and up to
 * three lines of text. Tapping the card or its button opens a Dialog with the popup title and
 * text. The stepNumber default is evaluated on each call, so a caller that omits it gets a new
 * random number on every recomposition. The banner colour is also picked again on each
 * recomposition, because getRandomColor is not remembered.
 */
@Composable
fun HelpBannerCard(title: String, text: String, popupTitle:String, popupText: String, stepNumber: Int = Random.nextInt()) {
    // One flag is shared by the card click, the title button and the dialog's dismiss, so any of
    // them toggles the same popup.
    val showPopup = remember { mutableStateOf(false) }
    val density = LocalDensity.current
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    // The card width is a fifth of the screen width less 20dp, never below 250dp. A 411dp phone
    // gives 144.4, so 250 is used. A 1280dp tablet gives 492dp.
    val sizeOfWidth = max(250f, (screenWidth / 2.5f) - 20f)


    // Conditionally show the detail popup
    if (showPopup.value) {
        // Use Dialog for a true popup/modal window
        Dialog( onDismissRequest = { showPopup.value = false } ) {
            // The card scrolls vertically so long popup text stays reachable inside the dialog.
            Card(
                modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                shape = RoundedCornerShape(25.dp),
                colors = CardDefaults.cardColors(Color(0xFF444444),
                    MaterialTheme.colorScheme.primary)
            ) {
                // HelpBannerCardContent returns a function that is applied to the card's
                // ColumnScope receiver. It also gets showPopup, so the popup content can read or
                // change the same flag.
                HelpBannerCardContent(stepNumber, popupTitle,popupText, showPopup)(this)
            }
        }
    }

    // clip comes before background and clickable, so both the fill and the click ripple keep the
    // 25dp rounded shape.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(25.dp))
            .background(MaterialTheme.colorScheme.onBackground.copy(alpha = .15f), RoundedCornerShape(25.dp))
            .clickable { showPopup.value = true }
            .width(sizeOfWidth.dp)
    ) {

        // Mutable state to store the calculated height of the title area
        val titleHeight = remember { mutableStateOf(0.dp) }

        Box(
        ){
            // Records the title area's measured height in dp. The first frame sees 0.dp, and the
            // next layout pass triggers a recomposition with the real value.
            Column (
                modifier = Modifier.zIndex(99f)
                .onGloballyPositioned { coordinates ->
                    // Capture and convert the Px size to Dp
                    titleHeight.value = with(density) { coordinates.size.height.toDp() }
                }
            ) {
                FilledTonalButton(
                    onClick = { showPopup.value = true },
                    modifier = Modifier.padding(10.dp).zIndex(99f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = .75f),
                        contentColor = MaterialTheme.colorScheme.primary.copy(alpha = .9f),
                        disabledContainerColor = Color(0xFF999999),
                        disabledContentColor = MaterialTheme.colorScheme.background )
                ) {
                    // softWrap false with maxLines 1 keeps the title on one line, and basicMarquee
                    // scrolls it when it is wider than the button.
                    Text(
                        title,
                        modifier = Modifier.basicMarquee(),
                        style = MaterialTheme.typography.headlineLarge,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1 )
                }
            }
        }

        Column (
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Box {
                // The banner is a solid-colour bitmap, 500px wide and 70dp tall, at 0.8 alpha. It
                // is scaled to fill the width and capped at 150dp high.
                Image(
                    ColorDrawable(getRandomColor().copy(.8f).toArgb()).toBitmap(
                        width = 500,
                        height = with(density) {70.dp.roundToPx()}
                    ).asImageBitmap(),
                    contentDescription = "Image",
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier.fillMaxWidth().heightIn(max = 150.dp)
                )
                // The top padding equals the measured title height, so the gradient band behind
                // the step label grows by that amount. It is pinned to the bottom of the banner.
                Row (
                    modifier = Modifier
                        .background(Brush.verticalGradient(
                            listOf(Color.Transparent, Color.Black.copy(alpha = .3f)))
                        )
                        .padding(start = 5.dp,
                            top = (titleHeight.value),
                            end = 5.dp,
                            bottom = 0.dp)
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                        .zIndex(99f),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Builds a two-line label: a small "STEP" line, then the number in the
                    // displayLarge size and font, in bold.
                    val titleSize = 10.sp
                    Text(
                        text = buildAnnotatedString {
                            append(
                                AnnotatedString(
                                    "STEP\n",
                                    spanStyle = SpanStyle(
                                        fontSize = titleSize,
                                        fontFamily =  MaterialTheme.typography.labelSmall.fontFamily,
                                    )
                                )
                            )
                            append(AnnotatedString(
                                stepNumber.toString(),
                                spanStyle = SpanStyle(
                                    fontSize = MaterialTheme.typography.displayLarge.fontSize,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = MaterialTheme.typography.displayLarge.fontFamily
                                )
                            ))
                        },
                        modifier = Modifier.weight(4f),
                        color = MaterialTheme.colorScheme.secondary
                    )
                    // The 4f and 1f weights split the row's width, after the 10dp spacing, 4 to 1
                    // between the label and the arrow.
                    Icon(
                        modifier = Modifier.weight(1f),
                        imageVector = Icons.Filled.ArrowCircleRight,
                        contentDescription = "Right",
                        tint = MaterialTheme.colorScheme.secondary
                    )
                }
            }
            // With softWrap off, the text breaks only at its own newlines. At most three such
            // lines are shown, and anything longer is ellipsized.
            Text(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 5.dp, vertical = 2.dp),
                text = text,
                color = MaterialTheme.colorScheme.primary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 3,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/**
 * Shows the card for when no active connection is known. If location permission is missing, it
 * asks for it. If permission is granted, it offers Wi-Fi quick settings when off Wi-Fi, or
 * location settings and a retry when on Wi-Fi.
 */
@Composable
fun TroubleshootOptions(connectedWithWiFi: Boolean,
                        navHostController: NavHostController,
                        retry: () -> Unit = {}) {
    val mContext = LocalContext.current
    val cScope = rememberCoroutineScope()
    // Wraps a choice into a click handler that runs it in the composition scope
    val handleClick: (() -> Unit) -> () -> Unit = { choice ->
        {
            // Each click starts a new coroutine in the composition's scope, and that scope is
            // cancelled when this card leaves the composition.
            cScope.launch{
                TroubleshootOptionsClick(choice)
            }
        }
    }
    // The title assumes that being on Wi-Fi without a result means location is the blocker.
    // Otherwise it asks the user to join Wi-Fi.
    val cannotConnectTitle = if (connectedWithWiFi) "Location Required" else "Connect to WiFi."
    Card (
        shape = RoundedCornerShape(25.dp),
        colors = CardDefaults.cardColors(
            MaterialTheme.colorScheme.errorContainer.copy(.25f),
            MaterialTheme.colorScheme.onErrorContainer
        )
    ) {
        Column(
            modifier = Modifier.padding(ButtonDefaults.ContentPadding),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = cannotConnectTitle,
                    modifier = Modifier.weight(2f),
                    color = MaterialTheme.colorScheme.error,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge
                )
                Icon(
                    modifier = Modifier.weight(1f),
                    imageVector = Icons.Filled.Warning,
                    contentDescription = "Warningn Icon",
                    tint = MaterialTheme.colorScheme.errorContainer
                )
            }
            // Add steps to troubleshooting here
            when(PackageManager.PERMISSION_DENIED) {
                // The when subject is the constant PERMISSION_DENIED, so this branch is taken
                // exactly when checkSelfPermission reports fine location as denied. The else
                // branch covers a granted permission.
                ActivityCompat.checkSelfPermission( mContext, ACCESS_FINE_LOCATION) -> {
                    Text("1. Turn On Location Services.\n\n2. Allow Location Permissions." )
                    // Passes the context and nav controller to the location click handler through
                    // handleClick, so the request runs in a coroutine.
                    val allowLocation =
                        handleClick({ TroubleshootOptionsLocationClick(mContext, navHostController) })
                    // The button's height is held between 80dp and 90dp whatever its label's size,
                    // and it spans the card's width.
                    OutlinedButton(
                        onClick = allowLocation,
                        modifier = Modifier.requiredHeightIn(
                            min = 80.dp,
                            max = 90.dp
                        ).fillMaxWidth(),
                        shape = RoundedCornerShape(25.dp)
                    ) {
                        LocationButtonLabel("Please Allow Location Permission.")
                    }
                    Spacer(Modifier.height(10.dp))
                    // The data-safety text sits under the permission button, so it is shown next
                    // to the request.
                    DataSafetyPreamble(content = WiFiScanScreenLambdas.dataSafetyPreambleText)
                }
                else -> {
                    // Permission is granted here, so only the Wi-Fi state decides which settings
                    // shortcut is shown.
                    when (connectedWithWiFi) {
                        false -> {
                            OutlinedButton(
                                onClick = handleClick({ Views.startQuickSettings(mContext) })
                            ) { Text("WiFi Quick Settings") }
                        }
                        true -> {
                            Text("Please Turn On Location Services.")
                            OutlinedButton (
                                onClick = handleClick({Views.startLocationSettings(mContext)})
                            ){ Text("Location Settings") }

                            // retry is not wrapped in handleClick and runs directly. In WiFiScreen
                            // it increments the retry counter, which resets that screen's state
                            // and restarts its effects.
                            TextButton(onClick = retry) { Text("Try Again?") }

                        }
                    }
                }
            }
            Spacer(Modifier.height(5.dp))
        }
    }
}

/**
 * LazyHorizontalGrid fills each column top to bottom before moving right. Items 1 and 2 make the
 * first column, LearnMoreContent and item 4 the second, and so on. The grid's height comes only
 * from the modifier the caller passes in.
 */
@Composable
fun LearnMore(family: String, variant: String, modifier: Modifier = Modifier) {
    LazyHorizontalGrid(
        rows = GridCells.Fixed(2),
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { helpReviewSettings() }
        item { helpWirelessSettings() }
        item { LearnMoreContent(family, variant) }
        item { helpSuitableEncryption() }
        item { helpCompatibility() }
        item { helpSetPassword() }
        item { helpSaveChanges() }
        item { helpReconnectDevices() }
    }
}

/**
 * Reads the active connection and score from Views.WifiView, tracks Wi-Fi state itself, and
 * chooses between the troubleshooting card and the score details.
 */
@Composable
fun WiFiScreen(navHostController: NavHostController) {
    // Retry counter used as a key: incrementing it gives new mWifi and mRouterIP states and
    // restarts both LaunchedEffects.
    val retries = remember {mutableIntStateOf(0)}
    val mContext = LocalContext.current
    // Keyed on the retry count, so each retry starts again from false and an empty IP.
    val mWifi = remember(retries.intValue) { mutableStateOf(false) }
    val mRouterIP = remember(retries.intValue) { mutableStateOf("") }
    val mSelectedAP =
        Views.WifiView.activeConnection.collectAsState()
    val mCurrentScore = Views.WifiView.score.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // The security string is split on non-word characters and the first three parts are kept.
    // "[WPA2-PSK-CCMP]" splits to "", "WPA2", "PSK", "CCMP", "", so family is "WPA2" and variant
    // is "PSK". With no connection the fallback list gives "No connection" and "WiFi AP.".
    val security = mSelectedAP.value?.security?.let {
        Regex("\\W", RegexOption.IGNORE_CASE).split(it, 0)
    }?.take(3) ?: arrayListOf("", "No connection", "WiFi AP.")
    val family = security[1]
    val variant = security[2]

    // infoHeight is remembered without a key, so it keeps the last measured summary height across
    // retries.
    val infoHeight = remember{ mutableStateOf(0.dp) }
    val learnMore = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val density = LocalDensity.current

    // Sets the starting Wi-Fi flag from the active network's capabilities and registers
    // WiFiScreenNetworkCallback to keep mWifi updated. It runs again on a context change or a
    // retry.
    LaunchedEffect(mContext, retries.intValue) {
        val conManager = mContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
        val callback = conManager?.let { WiFiScreenNetworkCallback(it, mWifi) }
        // The flag is false if there is no ConnectivityManager, no active network or no
        // capabilities. It is true only when the active network has a Wi-Fi transport.
        mWifi.value = conManager?.run {
            val network = activeNetwork
            registerNetworkCallback(
                NetworkRequest.Builder().build(),
                callback!!
            )
            network?.let { getNetworkCapabilities(it) }?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            } ?: false
        } ?: false // default False
        // The callback is unregistered when the screen leaves or a retry restarts this effect.
        try { awaitCancellation() } finally { if (callback != null) conManager?.unregisterNetworkCallback(callback) }
    }

    // mWifi.value is a key, so a Wi-Fi change reported by the callback reloads the Wi-Fi info and
    // the router IP. The IP lookup runs on the IO dispatcher as a child of this effect, so a
    // restart cancels it.
    LaunchedEffect(mContext, mWifi.value, retries.intValue){
        Views.WifiView.loadWiFiInfo(mContext)
        launch (Dispatchers.IO) { loadRouterIp(mContext, mWifi, mRouterIP) }
    }


    Card(  modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ){
        Column(
            modifier = Modifier
                .padding(ButtonDefaults.TextButtonContentPadding)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val score = mCurrentScore.value.toFloat()
            // Whitespace is trimmed first, then double quotes, so a "\"Home\"" SSID shows as Home.
            val ssid = mSelectedAP.value?.ssid?.trim()?.trim('"') ?: "Unable to Scan WiFi."
            SubScoreSemiArc(progress = score,ssid)

            val selectedAP = mSelectedAP.value
            // A null active connection means nothing to score, so the troubleshooting card is
            // shown with a retry that bumps the counter.
            if (selectedAP == null ){
                TroubleshootOptions(
                    connectedWithWiFi = mWifi.value,
                    navHostController = navHostController,
                    retry = {retries.intValue += 1}
                )
            } else {
                // The summary only checks score >= 3, so 2.9 reads UNSAFE and 3.0 reads SAFE.
                val summary = if(score >= 3) "SAFE" else "UNSAFE"
                // Records the summary snippet's height so the LearnMore grid can be capped at
                // twice that.
                val modifier = Modifier.onGloballyPositioned {
                    // Capture and convert the Px size to Dp
                    infoHeight.value = with(density) { it.size.height.toDp() }
                }
                // when takes the first range that matches, so exactly 4 gets moderate colours and
                // 4.5 gets safe colours. Scores between ranges, such as 2.5, and scores outside 0
                // to 5 fall to the default colours, while 2.5 is still labelled UNSAFE.
                val color = when(score) {
                    in 0f..2f -> InfoSnippetColors.errorColors()
                    in 3f..4f -> InfoSnippetColors.moderateColors()
                    in 4f..5f -> InfoSnippetColors.safeColors()
                    else -> InfoSnippetColors.defaultColors()
                }
                InfoSnippet (onClick = {},
                    title = summary,
                    modifier = modifier,
                    colors = color,
                ){
                    WiFiScreenInfoContent(family, variant, selectedAP, mCurrentScore, mRouterIP,mContext) }

                // Flips learnMore, then launches WiFiScreenScroll on the shared scroll state.
                // animateContentSize smooths the change in the label's size.
                TextButton (
                    modifier = Modifier.animateContentSize(),
                    onClick = {
                        learnMore.value = !learnMore.value
                        coroutineScope.launch {
                            WiFiScreenScroll(scrollState)
                        }
                    }, 
                    ) { WiFiScreenLearnMoreLabel(learnMore) }
            }

            // The grid's height is capped at twice the measured summary height: a 180dp summary
            // allows up to 360dp.
            if (learnMore.value) {
                LearnMore(
                    family, variant, modifier =
                        Modifier.heightIn(max = infoHeight.value.times(2))
                )
            }
        }
    }
}

// The troubleshooting card without Wi-Fi, and with Wi-Fi but no location
@Composable
internal fun TroubleshootWifiPreviewContent() = TroubleshootOptions(false, rememberNavController())

/**
 * Preview content for the on-Wi-Fi case: with location permission granted, it shows the
 * location-settings and retry branch.
 */
@Composable
internal fun TroubleshootLocationPreviewContent() = TroubleshootOptions(true, rememberNavController())

/**
 * Renders the off-Wi-Fi troubleshooting card inside SupernovaTheme on API level 36.
 */
@Preview(apiLevel = 36)
@Composable
fun TroubleShootWifiPreview() { SupernovaTheme { TroubleshootWifiPreviewContent() } }

/**
 * Renders the on-Wi-Fi troubleshooting card inside SupernovaTheme on API level 36.
 */
@Preview(apiLevel = 36)
@Composable
fun TroubleShootLocationPreview() { SupernovaTheme { TroubleshootLocationPreviewContent() } }
/**
 * Renders the full screen on a tablet in night mode. It is not wrapped in SupernovaTheme, so it
 * uses MaterialTheme's defaults.
 */
@Preview(device = "id:pixel_tablet", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun WiFiScreenPreview() { WiFiScreen( rememberNavController()) }

@Composable
@Preview(apiLevel = 36, showBackground = true, wallpaper = Wallpapers.RED_DOMINATED_EXAMPLE)
@Suppress("ktlint:standard:function-naming")
fun StoryBannerPreview() { SupernovaTheme { Surface(modifier = Modifier.fillMaxSize()
    .background(MaterialTheme.colorScheme.background)) { StoryBannerPreviewContent() } } }
