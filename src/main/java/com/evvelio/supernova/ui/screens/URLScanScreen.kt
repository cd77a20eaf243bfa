/*
 * Builds the Compose UI for checking a link: two scan screens, a bottom sheet that offers
 * installed apps to open a link, and small label rows used to show results. Each screen keeps the
 * typed URL, a busy flag and the latest result in remembered state. A scan is launched on an IO
 * coroutine, and its callbacks write those states back. A numeric score is then mapped to a status
 * text, a color, a color scheme and an image, and these feed the shared header, input, button,
 * summary, details and footer composables. The bottom sheet resolves the link against the package
 * manager and splits the matching apps into two sets: regular apps and browsers.
 */
package com.evvelio.supernova.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.api.APIResponse
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.dto.api.network.evaluateFinalScore
import com.evvelio.supernova.dto.api.network.hasWebScheme
import com.evvelio.supernova.dto.api.network.isValidURL
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors
import com.evvelio.supernova.ui.theme.SupernovaTheme
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun InfoTuple(
    left: String,
    right: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // Both texts have weight 1f, so each takes half of the row's width no matter how long the
    // other text is.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = left,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            text = right,
            modifier = Modifier.weight(1f),
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    // The divider is emitted after the Row rather than inside it, so it becomes a sibling in the
    // caller's layout and sits under the whole row.
    Divider(color = Color(0xFF444444))
}

@Composable
fun InfoTupleCol(
    left: String,
    right: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // This is the stacked form of InfoTuple, for values too long to share a line; the value keeps
    // the caller's color while the label uses the primary color.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = left,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            text = right,
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    Divider(color = Color(0xFF444444))
}

/**
 * The link is parsed exactly as given, with no https prefix added. The result has one entry per
 * matching activity, so the same package can appear more than once.
 */
private fun getAppsForDeepLink(context: Context, deepLink: String): List<String> {
    val uri = Uri.parse(deepLink)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    val resolveInfos: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    return resolveInfos.map { it.activityInfo.packageName }
}

/** The link as is when it names its scheme, else its https form. */
private fun String.toWebUri(): Uri = Uri.parse(if (hasWebScheme()) this else "https://$this")

@Composable
fun AppLaunchOption(app: AppInfo, link: String) {
    val context = LocalContext.current
    // The same https form the sheet resolved this app with
    val uri = link.toWebUri()

    Column(
        modifier = Modifier.clickable {
            // setPackage limits resolution to activities inside app.pkg, so only the tapped app
            // can receive the link.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(app.pkg)
            ContextCompat.startActivity(context, intent, null)
        },
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            bitmap = app.icon.asImageBitmap(),
            contentDescription = "${app.name} Icon",
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape)
        )
        // Names can wrap to three lines and then end in an ellipsis, which keeps long app names
        // inside the narrow grid cells.
        Text(
            text = app.name,
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBottomSheet(link: String, onDismiss: () -> Unit) {
    val context = LocalContext.current

    // The app list is collected as state, so the sheet recomposes and both sets below are rebuilt
    // whenever that list changes.
    val apps by Views.AppsView.apps.collectAsState()

    val browsers = remember(apps, link) {
        derivedStateOf {
            // Browsers are picked by package name only. An installed app in this fixed list is
            // shown as a browser even if it did not resolve the link.
            val browserPackages = arrayOf("com.duckduckgo.mobile.android", "org.mozilla.firefox", "org.mozilla.focus", "com.opera.browser", "com.opera.mini.native", "com.brave.browser", "com.android.chrome", "com.microsoft.emmx", "com.sec.android.app.sbrowser")
            apps.filter { browserPackages.contains(it.pkg) }.toSet()
        }
    }.value

    // supportedApps is keyed on browsers, which is itself keyed on apps, so an update to the app
    // list also refreshes this set.
    val supportedApps = remember(browsers, link) {
        derivedStateOf {
            // A link with no scheme is resolved as https. Links already starting with http:// or
            // https:// are kept as they are.
            val uri = link.toWebUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val resolveInfos: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY)
            val pkgs = resolveInfos.map { it.activityInfo.packageName }
            // Removing browsers keeps every app in at most one grid. For example, if a link
            // resolves to a video app and to a listed browser, the video app goes under Supported
            // Apps and the browser appears only under Browsers.
            apps.filter { pkgs.contains(it.pkg) }.toSet().minus(browsers)
        }
    }.value

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = Color(0xFF0D2937)
    ) {
        // The clipboard service is looked up inside the sheet content, so it is only fetched while
        // the sheet is shown.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = "Select an App",
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displayMedium
                )
                // The copied value uses the same toWebUri form that the sheet resolved, so a bare
                // host is copied with https added.
                IconButton(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clip(CircleShape),
                    onClick = {
                        val clip = ClipData.newRawUri(
                            "Link",
                            link.toWebUri()
                        )
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, "Link copied!", Toast.LENGTH_LONG).show()
                    },
                ) {
                    CopyLinkIcon()
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // Each section is emitted only when its set is non-empty. If neither set has entries,
            // the sheet shows just the title and the copy button.
            if (supportedApps.isNotEmpty()) {
                Text(
                    text = "Supported Apps",
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.displaySmall
                )
                // Adaptive cells fit as many columns as the width allows, with each column at
                // least 60dp wide.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 60.dp),
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // toSet keeps the order of the filtered app list, so the grid shows apps in
                    // the order the app list provides them.
                    items(supportedApps.toList()) { app ->
                        AppLaunchOption(app = app, link = link)
                    }
                }
            }
            if (browsers.isNotEmpty()) {
                Text(
                    text = "Browsers",
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.displaySmall
                )
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 60.dp),
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    items(browsers.toList()) { app ->
                        AppLaunchOption(app = app, link = link)
                    }
                }
            }
        }
    }
}

/**
 * The opt-in is needed because the LazyColumn below uses stickyHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun URLRatingScannerScreen(link: String? = null) {
    val countries by Views.CountryBlackilist.countries.collectAsState()

    var urlInput by remember { mutableStateOf(link ?: "https://") }
    var scanning by remember { mutableStateOf(false) }
    var response by remember { mutableStateOf<APIResponse?>(null) }

    // The scope runs on the IO dispatcher, so scanUrlRatings and the state writes from its callbacks
    // happen off the main thread.
    val coroutineScope = rememberCoroutineScope { Dispatchers.IO }

    // Rating score bucketed into steps of 30; -1 while there is no rating
    val score = remember(response) { mutableIntStateOf(response?.ratings?.let { (it.score / 30f).toInt() } ?: -1) }

    // scanning is set before the coroutine starts, so the UI shows the busy state right away.
    // Clearing it again is left to scanUrlRatings through its callback.
    val scan: () -> Unit = {
        scanning = true
        coroutineScope.launch {
            // The first callback stores the response and the second sets the busy flag. Note that
            // scanUrl in URLScannerScreen takes its callbacks in the opposite order.
            scanUrlRatings(urlInput, { response = it }, { scanning = it })
        }
    }

    // Taking min with 3 folds every score above 3 into Safe. Examples: a rating of 75 gives 75/30
    // = 2.5, truncated to 2, which is Moderate; a rating of 120 gives 4, capped to 3, which is
    // Safe; a rating of 20 gives 0, which is Unsafe; no rating gives -1, which falls to Scan a
    // Link.
    val (status, color) = when (min(3, score.intValue)) {
        0, 1 -> Pair("Unsafe", MaterialTheme.colorScheme.error)
        2 -> Pair("Moderate", Color(0xFFF9C302))
        3 -> Pair("Safe", Color(0xFF45C400))
        else -> Pair("Scan a Link", MaterialTheme.colorScheme.primary)
    }
    // The scheme is found by matching the color chosen above against the same constants. A new
    // status color must therefore be added to both when blocks, or it will fall back to the
    // default scheme.
    val scheme = when (color) {
        MaterialTheme.colorScheme.error -> InfoSnippetColors.errorColors()
        Color(0xFFF9C302) -> InfoSnippetColors.moderateColors()
        Color(0xFF45C400) -> InfoSnippetColors.safeColors()
        else -> InfoSnippetColors.defaultColors()
    }
    // Score 3 and the no-rating value -1 both reach the else branch, so a Safe result and an idle
    // screen show the same drawable.
    val imageRes = remember(score.intValue) {
        when (min(3, score.intValue)) {
            0, 1 -> R.drawable.scan_url_high
            2 -> R.drawable.scan_url_med
            else -> R.drawable.scan_url_low
        }
    }

    // The effect runs on first composition and again whenever link changes. The response check
    // stops a second scan once a result is already held, and isValidURL keeps an invalid link from
    // starting a scan on its own.
    LaunchedEffect(link) {
        if (link != null && link.isValidURL() && response == null) {
            scan()
        }
    }

    Card(
        modifier = Modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        LazyColumn(
            modifier = Modifier
                .padding(ButtonDefaults.TextButtonContentPadding),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header stays pinned while the input, summary, details and footer scroll
            // underneath it.
            stickyHeader {
                ScanHeader(imageRes, status, color)
            }
            item {
                ScanInput(urlInput, scan, { urlInput = it }, scanning)
            }
            item {
                ScanButton(urlInput, scan, scanning)
            }
            item {
                ScanSummary(response, scanning, scheme, urlInput, color)
            }
            item {
                ScanDetails(response, urlInput, scheme, scanning, coroutineScope, color)
            }
            item {
                ScanFooter(response, scheme, scanning, coroutineScope, color)
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun URLScannerScreen(link: String? = null) {
    LaunchedEffect(Unit) {
        // Keying the effect on Unit records one visit each time the screen enters composition, not
        // once per recomposition.
        Views.ScreenCounterView.saveVisit(Screen.ScanURL)
    }

    val countries by Views.CountryBlackilist.countries.collectAsState()

    var urlInput by remember { mutableStateOf(link ?: "https://") }
    var scanning by remember { mutableStateOf(false) }
    var expand by remember { mutableStateOf(false) }
    var result by remember { mutableStateOf<CompleteScanResult?>(null) }

    val coroutineScope = rememberCoroutineScope { Dispatchers.IO }

    // derivedStateOf is read at once through value. The remember keys make the score recompute
    // when either the result or the collected country list changes.
    val score = remember(result, countries) { derivedStateOf { result?.evaluateFinalScore() } }.value

    val scan: () -> Unit = {
        scanning = true
        coroutineScope.launch {
            scanUrl(urlInput, { scanning = it }, { result = it })
        }
    }

    // toInt truncates toward zero. For example, 4.7 becomes 4, which is Moderate; 2.9 becomes 2,
    // which is Unsafe; and 5.0 is Safe. A null score, or any value that truncates below 0 or above
    // 5, falls to Scan a Link.
    val (status, color) = when (score?.toInt() ?: -1) {
        0, 1, 2 -> Pair("Unsafe", MaterialTheme.colorScheme.error)
        3, 4 -> Pair("Moderate", Color(0xFFF9C302))
        5 -> Pair("Safe", Color(0xFF45C400))
        else -> Pair("Scan a Link", MaterialTheme.colorScheme.primary)
    }
    // As in URLRatingScannerScreen, the scheme is found by matching the chosen color back against
    // the constants, so the two when blocks must stay in step.
    val scheme = when (color) {
        MaterialTheme.colorScheme.error -> InfoSnippetColors.errorColors()
        Color(0xFFF9C302) -> InfoSnippetColors.moderateColors()
        Color(0xFF45C400) -> InfoSnippetColors.safeColors()
        else -> InfoSnippetColors.defaultColors()
    }
    // Scores of 5, and the no-score value, both land in the else branch and share a drawable.
    val imageRes = remember(score) {
        when (score?.toInt() ?: -1) {
            0, 1, 2 -> R.drawable.scan_url_high
            3, 4 -> R.drawable.scan_url_med
            else -> R.drawable.scan_url_low
        }
    }

    // The effect starts a scan automatically only for a valid incoming link, and only while no
    // result is held yet.
    LaunchedEffect(link) {
        if (link != null && link.isValidURL() && result == null) {
            scan()
        }
    }

    Card(
        modifier = Modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        LazyColumn(
            modifier = Modifier
                .padding(ButtonDefaults.TextButtonContentPadding),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            stickyHeader {
                // The header's callback can only open the extras panel by setting expand to true.
                // ScanExtras receives both the flag and a setter, so it can close the panel again.
                ScanHeader(imageRes, status, color, urlInput, scanning, { expand = true }, result)
            }

            item {
                ScanInput(urlInput, scan, { urlInput = it }, scanning)
            }

            item {
                ScanButton(urlInput, scan, scanning)
            }

            item {
                // The summary receives the already computed score, so it shows the same value that
                // chose the status and the color.
                ScanSummary(result, scanning, scheme, urlInput, color, score)
            }

            item {
                ScanDetails(result, scheme, scanning, color)
            }

            item {
                ScanFooter(result, scheme, scanning, color)
            }

            item {
                ScanExtras(urlInput, scanning, result, score, expand, { expand = it })
            }
        }
    }
}

/**
 * The preview passes no link, so no scan is started and the screen shows its idle Scan a Link
 * state.
 */
@Composable
@Preview(showBackground = true)
fun URLScannerPreview() {
    SupernovaTheme {
        URLScannerScreen()
    }
}
