/*
 * Runs the two-factor step. It shows a loading animation until the online-accounts data arrives,
 * then a progress bar and a pager over the sites not yet completed. The current page picks the
 * site. The per-site states for the chosen action and for consent are keyed on it, so they reset
 * when the user pages. Each card asks applicableOn for an action from the site and the account's
 * age in seconds. Any action other than IGNORE requires the consent radio before the button runs
 * it. takeAction turns the choice into a completed mark, or into a browser visit plus a reminder
 * notification. SUPPORTED_LINKS, parsed lazily from a bundled JSON resource, supplies setup-page
 * URLs.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.OnlineAccounts
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.mainActivityContextProvider
import com.evvelio.supernova.services.createNotificationChannel
import com.evvelio.supernova.services.sendNotification
import com.evvelio.supernova.ui.screens.InfoTupleCol
import com.google.firebase.Timestamp
import com.google.gson.Gson
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.time.Duration
import kotlinx.coroutines.launch

private val chevronLeftIcon = @Composable { Icon(rememberVectorPainter(Icons.Filled.ChevronLeft), "Previous") }

private val chevronRightIcon = @Composable { Icon(rememberVectorPainter(Icons.Filled.ChevronRight), "Next") }

/**
 * Has a ColumnScope receiver, so it can only be placed in Column-scoped slots. The heading and
 * icon share their row in a 2:1 weight ratio, and the three steps follow in the error colour.
 */
private val howItWorksContent: @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.padding(ButtonDefaults.ContentPadding).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("How It Works?", modifier = Modifier.weight(2f), color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Start, style = MaterialTheme.typography.bodyLarge)
            Icon(Icons.Filled.Info, "Warningn Icon", modifier = Modifier.weight(1f))
        }
        InfoTupleCol("STEP 1.", "Login In to This Website In Browser.", MaterialTheme.colorScheme.error)
        InfoTupleCol("STEP 2.", "Come Back To MobiArmour &\nTap The Highlighted Button", MaterialTheme.colorScheme.error)
        InfoTupleCol("STEP 3.", "Mark Completed or Deleted.", MaterialTheme.colorScheme.error)
    }
}


// Maps a site to its 2FA setup page, read from the bundled twofa resource.
val SUPPORTED_LINKS: Map<String, String> by lazy {
    // The body runs once, on first access, so nothing may read this map before
    // mainActivityContextProvider can supply a context. Gson yields a raw Map, and because of
    // generic erasure the cast to Map<String, String> is not checked at runtime.
    try {
        mainActivityContextProvider().first().resources.openRawResource(R.raw.twofa)
            .bufferedReader().use { it.readText() }
            .let { Gson().fromJson(it, Map::class.java) as Map<String, String> }
            .also { Log.d("FILE", it.toString()) }
    } catch (e: IOException) {
        e.printStackTrace()
        emptyMap()
    }
}

@Composable
fun LoadingAnimation(loadingText: String = "Loading...") {
    // The composition is null while the resource loads, and LottieAnimation draws nothing until it
    // is ready. Iterations of Int.MAX_VALUE keep it looping for as long as it is shown.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_circles))
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row {
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(100.dp),
                restartOnPlay = true,
                iterations = Int.MAX_VALUE,
                applyOpacityToLayers = true,
                enableMergePaths = true,
                contentScale = ContentScale.Inside
            )
        }
        Row {
            Text(
                text = loadingText,
                color = MaterialTheme.colorScheme.tertiary,
                fontStyle = FontStyle.Italic,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Plays the completion animation centred at 80% of the available width. It uses the same looping
 * setup as LoadingAnimation but shows no text.
 */
@Composable
fun FinishedAnimation() {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.done_lottie))
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row {
            LottieAnimation(
                composition = composition,
                modifier = Modifier.fillMaxWidth(0.8f),
                restartOnPlay = true,
                iterations = Int.MAX_VALUE,
                applyOpacityToLayers = true,
                enableMergePaths = true,
                contentScale = ContentScale.Inside
            )
        }
    }
}

/**
 * Returns a lambda, so nothing happens until the caller invokes it, as PageCardBody does right
 * after choosing. The whole body runs only when NotificationManager is available: if
 * getSystemService returns null, even IGNORE does nothing. The notification channel is created
 * before any branch sends a notification.
 */
fun TwoFaActions.takeAction(site: String, ctx: Context): () -> Unit = {
    ContextCompat.getSystemService(ctx, NotificationManager::class.java)?.let { notificationManager ->
        createNotificationChannel(ctx)
        when (this) {
            TwoFaActions.IGNORE -> {
                Views.OnlineAccountsView.markComplete(site)
            }

            TwoFaActions.DELETE -> {
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://$site")))
                notificationManager.sendNotification(
                    "Once You're Done Deleting In, Get Back To MobiArmour & Mark Deleted.",
                    ctx,
                    "Login & Delete Account",
                    Duration.ofSeconds(10).toMillis(),
                    true
                )
            }

            TwoFaActions.ENABLE -> {
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORTED_LINKS[site] ?: "https://$site")))
                notificationManager.sendNotification(
                    "Once You're Done Logging In, Get Back To MobiArmour & Click Continue.",
                    ctx,
                    "Please Complete Login",
                    Duration.ofSeconds(10).toMillis(),
                    true
                )
            }

            // NOT_TAKEN, which the button chooses when the account has no timestamp, has no
            // effect.
            TwoFaActions.NOT_TAKEN -> {}
        }
    }
}

/**
 * Has a RowScope receiver so it can use weight(1f). Both arrows split the width left over after
 * the pager's unweighted 75% width is measured. When enabled is false, clicks are ignored.
 */
@Composable
fun RowScope.LeftPagerIcon(onClick: () -> Unit, enabled: Boolean) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .border(1.dp, Color(0xFF999999), CircleShape),
        enabled = enabled
    ) {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous")
    }
}

/**
 * Mirror of LeftPagerIcon. The caller passes an enabled flag that is false on the last page.
 */
@Composable
fun RowScope.RightPagerIcon(onClick: () -> Unit, enabled: Boolean) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .border(1.dp, Color(0xFF999999), CircleShape),
        enabled = enabled
    ) {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next")
    }
}

/**
 * The expanded flag lives only in this composition and starts collapsed again whenever the
 * composable leaves and re-enters.
 */
@Composable
fun Preamble() {
    var expanded by remember { mutableStateOf(false) }
    Text(
        text = "Tap To Know",
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.7f),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.bodyMedium
    )
    // animateContentSize comes before the height cap in the modifier chain, so removing or adding
    // the 47 dp limit animates instead of jumping.
    Card(
        onClick = { expanded = !expanded },
        // collapsed to a single line until tapped
        modifier = Modifier
            .animateContentSize()
            .then(if (expanded) Modifier else Modifier.heightIn(max = 47.dp)),
        shape = RoundedCornerShape(25.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.15f),
            contentColor = MaterialTheme.colorScheme.error
        )
    ) {
        Text(
            text = "Two-Factor Authentication Adds A Second Step To Your Logins, Keeping Your Accounts Safe Even If A Password Leaks.",
            modifier = Modifier.padding(15.dp)
        )
    }
}

@Composable
fun TwoFA() {
    // Records one visit each time this screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) { Views.ScreenCounterView.saveVisit(Screen.SM_TwoFA) }
    val onlineAccount by Views.OnlineAccountsView.onlineAccounts.collectAsState()
    // This needs sites and completedSites to be non-null once the account is loaded, because of
    // the !! operators. Example: sites [a, b, c] with completed [b] gives [a, c].
    val todoSites by remember(onlineAccount) {
        derivedStateOf {
            onlineAccount?.let { onlineAccounts ->
                onlineAccounts.sites!!.filter { it !in onlineAccounts.completedSites!! }
            } ?: emptyList()
        }
    }
    val pagerState = rememberPagerState(pageCount = { todoSites.size })
    // The modulo keeps the index valid when the list shrinks under the current page. Example: 3
    // sites on page 2, then one completed, gives size 2, and 2 % 2 = 0 picks the first site.
    val site by remember(pagerState.currentPage) {
        derivedStateOf { if (todoSites.isEmpty()) "" else todoSites[pagerState.currentPage % todoSites.size] }
    }
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // chosen resets to NOT_TAKEN whenever the site changes. consent resets when either chosen or
    // site changes, so taking an action clears the agreement.
    val chosen = remember(site) { mutableStateOf(TwoFaActions.NOT_TAKEN) }
    val consent = remember(chosen.value, site) { mutableStateOf(false) }
    // A null account means the data has not arrived yet, and the screen shows the loading
    // animation until then.
    if (onlineAccount == null) {
        LoadingAnimation(loadingText = "Scanning Online Presence...")
    } else {
        Column(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (onlineAccount?.sites?.isNotEmpty() == true)
                Text(
                    text = "Registered on ${onlineAccount?.sites?.size} Websites.",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center
                )
            else
                Text(
                    text = "No Online Accounts Found For\n${onlineAccount?.email}",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center
                )
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // left is the fraction already done, and the total is coerced to at least 1 so
                // that zero sites cannot divide by zero. Example: 4 sites with 1 still to do gives
                // 1 − 0.25 = 0.75.
                val left = 1f - (todoSites.size.toFloat() / (onlineAccount?.sites?.size?.toFloat() ?: 1f).coerceAtLeast(1f))
                // CEILING rounding rounds up to a whole percent, so 0.6666666 gives 66.66666 and
                // prints "67 %".
                val numberFormat = DecimalFormat("#").apply {
                    roundingMode = RoundingMode.CEILING
                }
                val animatedProgress = animateFloatAsState(
                    targetValue = left, animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec, label = "progress"
                ).value
                // Truncating left × 10 picks the bucket. 0.75 gives 7 and yellow, 0 gives the
                // error colour, and 1.0 gives 10 and green.
                val progressColor = when ((left * 10).toInt()) {
                    in 0..3 -> MaterialTheme.colorScheme.error
                    in 4..7 -> Color(0xFFF9C302)
                    else -> Color(0xFF45C400)
                }
                Text(
                    text = "${numberFormat.format(left * 100)} %",
                    color = progressColor
                )        // --- animated linear indicator ---
                LinearProgressIndicator(
                    progress = animatedProgress,
                    modifier = Modifier.fillMaxWidth(),
                    color = progressColor,
                    trackColor = Color.White.copy(0.3f),
                    strokeCap = StrokeCap.Round
                )
            }
            // With exactly one site left, the message names it, using the site from the current
            // page.
            Text(
                text = when (todoSites.size) {
                    0 -> "You Have Completed This Step."
                    1 -> "Enable 2FA on $site."
                    else -> "Enable 2FA on ${todoSites.size} websites."
                },
                color = if (todoSites.isNotEmpty()) MaterialTheme.colorScheme.primary else Color(0xFF45C400),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
            if (site.isNotEmpty()) {

                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    LeftPagerIcon({
                        // The button is disabled on page 0, so the launch normally targets a page
                        // that exists.
                        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
                    }, pagerState.currentPage > 0)
                    Spacer(modifier = Modifier.height(20.dp))
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth(0.75f),
                        beyondViewportPageCount = (todoSites.size / 2).coerceAtMost(5)
                    ) {
                        Card(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            shape = RoundedCornerShape(25.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.background,
                                contentColor = MaterialTheme.colorScheme.onSurface
                            ),
                        ) {
                            // The page index it only picks the site font. The site text and
                            // actions come from the current page's site, so pages composed off
                            // screen show that same site.
                            PageCardBody(it, todoSites, consent, chosen, onlineAccount, site, ctx)
                        }
                    }
                    RightPagerIcon({
                        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                    }, pagerState.currentPage + 1 < pagerState.pageCount)
                }
            } else {
                // Reached once no sites remain. Completed sites are listed under the animation
                // only when there are any.
                FinishedAnimation()
                onlineAccount?.let {
                    if (!it.completedSites.isNullOrEmpty()) {
                        Column(
                            modifier = Modifier
                                .clip(RoundedCornerShape(25.dp))
                                .background(Color.DarkGray.copy(0.3f))
                                .padding(10.dp)
                                .fillMaxWidth(0.75f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = "Completed Sites",
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.headlineLarge
                            )
                            Spacer(modifier = Modifier.height(20.dp))
                            onlineAccount?.let {
                                it.completedSites?.forEach {
                                    Spacer(modifier = Modifier.height(10.dp))
                                    Text(
                                        text = it,
                                        modifier = Modifier.fillMaxWidth(),
                                        color = MaterialTheme.colorScheme.tertiary,
                                        textAlign = TextAlign.Start,
                                        style = MaterialTheme.typography.headlineMedium
                                    )
                                    Spacer(modifier = Modifier.height(10.dp))
                                    Divider(color = Color(0xFF444444))
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}

/**
 * Draws one site card: an "at" badge, the site name, advice text chosen by applicableOn, an
 * optional consent row and the action button. The result of applicableOn is recomputed at each use
 * from the current time minus the account timestamp, and a missing timestamp counts as age 0 for
 * the text. The button stores its choice in chosen and invokes takeAction at once.
 */
@Composable
private fun ColumnScope.PageCardBody(page : Int,todoSites: List<String>,consent: MutableState<Boolean>,chosen: MutableState<TwoFaActions>,onlineAccount: OnlineAccounts?, site:String,ctx:Context) {
    Column(
        modifier = Modifier
            .fillMaxHeight(0.66f)
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        // The list order fixes which font is used: index 1 is always the badge font, and the site
        // font cycles by page. Example: page 7 % 5 = 2 picks FjallaFont.
        val fonts = listOf(
            FontFamily(GuruFont),
            FontFamily(BlackOpsFont),
            FontFamily(FjallaFont),
            FontFamily(CaladeaFont),
            FontFamily(DosisFont)
        )
        Spacer(modifier = Modifier.height(20.dp))
        Card(
            shape = CircleShape,
            modifier = Modifier.padding(3.dp, 2.dp), colors = CardColors(
                containerColor = Color.White,
                contentColor = Color.Blue,
                disabledContainerColor = Color.Gray,
                disabledContentColor = Color.DarkGray
            ),
            content = {
                Text(
                    "at", fontFamily = fonts[1], textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            3.dp, 0.dp
                        ),
                    fontSize = 17.sp
                )
            }
        )
        Card(
            shape = CircleShape,
            modifier = Modifier.padding(5.dp, 3.dp), colors = CardColors(
                containerColor = Color.Green.copy(alpha = 0.2f),
                contentColor = Color.Green,
                disabledContainerColor = Color.DarkGray.copy(alpha = 0.8f),
                disabledContentColor = Color.DarkGray
            ),
            content = {
                Text(
                    site,
                    fontFamily = fonts[page % fonts.size],
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            3.dp, 0.dp
                        ),
                    fontSize = 25.sp
                )
            }
        )
        Spacer(modifier = Modifier.height(20.dp))
        onlineAccount?.let {
            // Age in seconds is now minus the stored timestamp. Example: a timestamp 1000 seconds
            // in the past passes 1000, and a null timestamp passes 0.
            if (applicableOn(
                    site,
                    onlineAccount.timeStamp?.let { Timestamp.now().seconds - it } ?: 0L
                ) == TwoFaActions.DELETE
            ) {
                Text(
                    text = "1. Choose IGNORE For Now, Please Clean Unused & Unaccessed\nAccounts During The Day Or Later On.\n2. Unused & Old Accounts Are More Prone To Get\nHacked Or Suffer Breaches.\n3. It Is A Good Idea To Delete Long Unused Accounts.",
                    style = MaterialTheme.typography.titleSmall, color = Color.Red
                )
            }
            Text(
                text = when (applicableOn(
                    site,
                    onlineAccount.timeStamp?.let { Timestamp.now().seconds - it } ?: 0L
                )) {
                    // When the site is missing from SUPPORTED_LINKS, the template prints "null"
                    // for the link.
                    TwoFaActions.ENABLE -> "${onlineAccount.email} May Have a security problem on ${site}. Please Enable 2-FA:\n\n${SUPPORTED_LINKS[site]}"
                    TwoFaActions.IGNORE -> "Account Is New Or Recently Accessed. Please Choose IGNORE."
                    // The stored value is read as whole seconds with zero nanoseconds and shown
                    // through Date's default text form.
                    TwoFaActions.DELETE -> "Account Was Registered On ${
                        onlineAccount.timeStamp?.let { Timestamp(it, 0).toDate() } ?: "N/A"
                    }\nIt's Unused & Unaccessed For A While.\nLet's See If You Deleted It:\n\nhttps://${site}"
                    else -> "<state A> Undefined"
                }, color = Color.White, modifier = Modifier.fillMaxWidth()
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The consent row is hidden when the action for this site is IGNORE, and the button below
        // asks for consent only where the row shows.
        if (applicableOn(
                site,
                onlineAccount?.timeStamp?.let { Timestamp.now().seconds - it } ?: 0L
            ) != TwoFaActions.IGNORE
        ) {
            // Tapping the radio only sets consent to true. It is cleared only through the remember
            // keys on chosen and site.
            Row {
                RadioButton(
                    selected = consent.value, onClick = {
                        consent.value = true
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Green,
                        unselectedColor = Color.White
                    ),
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                Spacer(Modifier.width(5.dp))
                Text(
                    text = "I Understand And Agree With The Action.",
                    color = Green,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The consent check runs first. Only when it passes does the button compute and store the
        // action, and then it invokes the action. Unlike the texts above, a null timestamp here
        // yields NOT_TAKEN, so nothing happens.
        Button(
            onClick = {
                if (consent.value.not() && applicableOn(
                        site,
                        onlineAccount?.timeStamp?.let { Timestamp.now().seconds - it } ?: 0L
                    ) != TwoFaActions.IGNORE
                ) {
                    noAgreement(ctx)
                } else {
                    chosen.value = onlineAccount?.timeStamp?.let {
                        applicableOn(
                            site,
                            Timestamp.now().seconds - it
                        )
                    }
                        ?: TwoFaActions.NOT_TAKEN
                    // The trailing () runs the lambda returned by takeAction. Changing chosen also
                    // resets consent and relabels the button on the next recomposition.
                    chosen.value.takeAction(site, ctx)()
                }
            },
            colors = ButtonColors(
                containerColor = Color.Green.copy(alpha = 0.2f),
                contentColor = Color.White,
                disabledContainerColor = Color.Cyan.copy(alpha = 0.2f),
                disabledContentColor = Color.Gray
            ),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 10.dp, bottom = 10.dp)
        ) {
            // Shows the last chosen action for this site, and "ACTION" before the first press.
            Text(
                when (chosen.value) {
                    TwoFaActions.DELETE -> "DELETE"
                    TwoFaActions.ENABLE -> "ENABLE"
                    TwoFaActions.IGNORE -> "IGNORE"
                    else -> "ACTION"
                }
            )
        }
    }
}
