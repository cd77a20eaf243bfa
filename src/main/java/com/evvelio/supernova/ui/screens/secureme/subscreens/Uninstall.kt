/*
 * Two screens list the installed apps matched by
 * ListViewParams.RiskyPermissionsApps.filterPredicate and send the user to the system uninstall
 * dialog for them. UninstallPhaseScreen shows them as a searchable, sortable list, and
 * UninstallPhaseScreenHorizontal shows them as a pager with one card per app. Both read
 * Views.AppsView.apps, show a loading animation while that list is empty, and show a progress
 * figure that depends only on how many risky apps remain. Uninstall requests are ACTION_DELETE
 * intents that skip this app's own package. The header, item and card composables receive shared
 * MutableState holders, so selection, search and sort live in one place.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.services.createNotificationChannel
import com.evvelio.supernova.ui.screens.ListViewParams
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.min
import kotlinx.coroutines.launch

private val searchText = @Composable { Text("Search", color = MaterialTheme.colorScheme.secondary) }

private val searchAnAppText = @Composable { Text("Search An App", color = MaterialTheme.colorScheme.onBackground) }

private val searchIcon = @Composable { Icon(Icons.Default.Search, "Search App") }

private val searchByNameText = @Composable { Text("Search by name or package") }

/**
 * Button label for uninstall list rows. The RowScope receiver keeps the text and chevron side by
 * side.
 */
internal val uninstallTextButtonContent: @Composable RowScope.() -> Unit = {
    Text("View Details", color = MaterialTheme.colorScheme.tertiary)
    Icon(rememberVectorPainter(Icons.Filled.ChevronRight), "Left Chevron", tint = MaterialTheme.colorScheme.tertiary)
}

/**
 * Icon slots used by the horizontal screen's previous and next buttons.
 */
internal val uninstallPrevIcon = @Composable { Icon(rememberVectorPainter(Icons.Filled.ChevronLeft), "Previous") }

internal val uninstallNextIcon = @Composable { Icon(rememberVectorPainter(Icons.Filled.ChevronRight), "Next") }

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UninstallPhaseScreen() {

    // Records one visit each time the screen enters composition.
    LaunchedEffect(Unit) { Views.ScreenCounterView.saveVisit(Screen.SM_Uininstall) }

    val appsState = Views.AppsView.apps.collectAsState()
    val apps by appsState
    // Recomputed only when the apps list changes.
    val riskyApps by remember(apps) {  derivedStateOf { apps.filter(ListViewParams.RiskyPermissionsApps.filterPredicate) } }
    // Starts as an AppInfo carrying a 20×20 bitmap made from ColorDrawable(0), and keeps it until
    // the header code writes a real app.
    val appState = remember { mutableStateOf(AppInfo(icon = ColorDrawable(0).toBitmap(20, 20))) }

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Starting the intent hands control to the system dialog, and its result is not observed here.
    // The list changes only when Views.AppsView.apps emits again.
    val uninstall = { appDetails: AppInfo ->
        if (appDetails.pkg != context.packageName) {
            val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:${appDetails.pkg}"))

            context.startActivity(intent)
        }

    }

    // remember makes the lookup and channel creation run once per entry into composition, and the
    // channel is created only when a manager exists. The log call below runs on every
    // recomposition.
    val manager = remember { ContextCompat.getSystemService(context, NotificationManager::class.java).also { if (it != null) { createNotificationChannel(context) } } }
    Log.d("NOTIFY", manager.toString())

    // An empty apps list is treated as still scanning, so the loading view stays for as long as
    // the list is empty.
    if (apps.isEmpty()) {
        LoadingAnimation(loadingText = "Scanning Apps...")
    } else {

        //========== UI Part ==========

        Column (modifier = Modifier
            .padding(10.dp)
            .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy( 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {

            Text(text = if (riskyApps.isNotEmpty()) "Uninstall ${riskyApps.size} Apps." else "No Risky Apps Found.", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)

            val goal = 1f

            Row (verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy( 10.dp), ) {

                // stage is 1 / (n + 1) for n remaining risky apps. Example: 0 apps give 1.0
                // (green, "100 %"), 1 app gives 0.5 (bucket 5, yellow), and 3 apps give 0.25
                // (bucket 2, error colour).
                val stage = (goal /(riskyApps.size + 1)) //add one to avoid zero
                val df = DecimalFormat("#")
                df.roundingMode = RoundingMode.CEILING
                val progAnimation by animateFloatAsState(targetValue = stage, animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec, label = "progress")

                val bucket = (stage * 10f).toInt()

                //0-3
                //4-7
                //8-10 (or more)
                val color = when(bucket) {
                    in 0..3 -> MaterialTheme.colorScheme.error
                    in 4..7 -> Color(0xFFF9C302)
                    else -> Color( 0xFF45C400)
                }

                // CEILING rounds up. Example: 2 apps give 0.33333334, so 33.333336 prints "34 %".
                Text(text = "${df.format(stage * 100)} %", color = color)
                LinearProgressIndicator(progress = progAnimation, modifier = Modifier.fillMaxWidth(), color = color, trackColor =  Color.White.copy(alpha = 0.3f),
                    strokeCap = StrokeCap.Round,)

            }

            // = 0 then finished, > 0 more!
            if (riskyApps.isNotEmpty()) {

                // List Items
                val queryState = remember {  mutableStateOf("") }
                val query by queryState
                val sortState = remember { mutableStateOf(true) }
                val sortByRatingOrName by sortState
                val appliedState = remember { mutableStateOf(true) }
                // Matching joins package and name, then lowercases and trims that text. The query
                // is only lowercased, so a trailing space in it must match a space inside the
                // joined text.
                val filteredApps by remember(query, riskyApps, sortByRatingOrName) { derivedStateOf {
                    if (query.isNotEmpty()) { //perform search

                        var filteredList = riskyApps.filter { (it.pkg + it.name).lowercase().trim().contains(query.lowercase()) }

                        if (sortByRatingOrName)
                            // Sorting is case-sensitive String order, so "Zoo" comes before
                            // "apple". With the sort flag off, the order of riskyApps is kept.
                            filteredList = filteredList.sortedBy { it.name }

                        filteredList

                    } else {  // sort

                        if (sortByRatingOrName) riskyApps.sortedBy { it.name } else riskyApps
                    }
                } }

                val showSheetState = remember { mutableStateOf(false) }
                val modalAppState = remember {  mutableStateOf<AppInfo?>(null) }

                // Menu

                LazyColumn(modifier = Modifier.padding(ButtonDefaults.TextButtonContentPadding), verticalArrangement = Arrangement.spacedBy( 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {

                    // UninstallStickyHeader returns a function of the sticky-header item scope,
                    // which is applied here to this.
                    stickyHeader {
                        UninstallStickyHeader(
                            modalAppState, showSheetState, appState, uninstall, coroutineScope, context, queryState, appsState, appliedState, sortState
                        )(this)
                    }

                    //Apps
                    items(filteredApps, key = { it.pkg } ) { currApp ->

                        UninstallItemContent(
                            filteredApps,
                            modalAppState,
                            showSheetState
                        )(this, filteredApps.indexOf(currApp))

                    }

                }

            } else {
                FinishedAnimation()
            }

        }

    }

}

//================================================================================================================
// Horizontal && Vertical Mode
//================================================================================================================

@SuppressLint("CoroutineCreationDuringComposition")
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class, )
@Composable
fun UninstallPhaseScreenHorizontal() {

    LaunchedEffect(Unit) { Views.ScreenCounterView.saveVisit(Screen.SM_Uininstall) }

    val apps by Views.AppsView.apps.collectAsState()
    val riskyApps by remember(apps) {  derivedStateOf { apps.filter(ListViewParams.RiskyPermissionsApps.filterPredicate) } }



    // The page count lambda reads riskyApps, so the page count changes as apps are removed.
    val pagerState = rememberPagerState ( pageCount = { riskyApps.size } )

    val appState = remember { mutableStateOf(AppInfo(icon = ColorDrawable(0).toBitmap(20, 20))) }
    // Written by the page collector below and read by the summary text, so both follow the current
    // page.
    var app by appState

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val uninstall = { appDetails: AppInfo ->
        if (appDetails.pkg != context.packageName)  {
            val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:${appDetails.pkg}"))

            context.startActivity(intent)
        }

    }

    val manager = remember { ContextCompat.getSystemService(context, NotificationManager::class.java).also { if (it != null) { createNotificationChannel(context) } } }

    Log.d("NOTIFY", manager.toString())

    // Restarts when riskyApps changes and emits the current page at once. An out-of-range page
    // stores a placeholder AppInfo with empty strings until the pager moves.
    LaunchedEffect(pagerState, riskyApps) { snapshotFlow {  pagerState.currentPage  }
        .collect { curr -> app = if (riskyApps.isNotEmpty() && curr > -1  && riskyApps.size > curr) riskyApps[curr] else ColorDrawable(0).toBitmap(20, 20).let { AppInfo("","", it) } }
    }

    if (apps.isEmpty()) {
        LoadingAnimation(loadingText = "Scanning Apps...")
    } else {

        //========== UI Part ==========

        Column (modifier = Modifier
            .padding(10.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy( 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {

            Text(text = if (riskyApps.isNotEmpty()) "Uninstall ${riskyApps.size} Apps." else "No Risky Apps Found.", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)


            val goal = 1f

            Row (verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy( 10.dp), ) {

                // Same 1 / (n + 1) progress as the list screen. Example: 4 apps give 0.2, shown as
                // "20 %" in the error colour.
                val stage = (goal /(riskyApps.size + 1)) //add one to avoid zero
                val df = DecimalFormat("#")
                df.roundingMode = RoundingMode.CEILING
                val progAnimation by animateFloatAsState(targetValue = stage, animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec, label = "progress")

                val bucket = (stage * 10f).toInt()

                //0-3
                //4-7
                //8-10 (or more)
                val color = when(bucket) {
                    in 0..3 -> MaterialTheme.colorScheme.error
                    in 4..7 -> Color(0xFFF9C302)
                    else -> Color( 0xFF45C400)
                }

                Text(text = "${df.format(stage * 100)} %", color = color)
                LinearProgressIndicator(progress = progAnimation, modifier = Modifier.fillMaxWidth(), color = color, trackColor =  Color.White.copy(alpha = 0.3f),
                    strokeCap = StrokeCap.Round,)

            }


            // Example: 4 risky apps with the pager on app X give "Uninstall X & 3 More Apps."
            val text = when {
                riskyApps.isEmpty() -> "You Have Completed This Step."
                riskyApps.size == 1 -> "Uninstall ${app.name}."
                else -> "Uninstall ${app.name} & ${riskyApps.size - 1} More Apps."
            }

            Text(text, color = if (riskyApps.isNotEmpty()) MaterialTheme.colorScheme.primary else Color( 0xFF45C400), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)



            // = 0 then finished, > 0 more!
            if (riskyApps.isNotEmpty()) {

                Row (modifier = Modifier
                    .fillMaxSize(), horizontalArrangement = Arrangement.spacedBy( 5.dp), verticalAlignment = Alignment.CenterVertically){

                    IconButton(
                        onClick = {
                            coroutineScope.launch {
                                // The bound is checked again inside the coroutine, because the
                                // page can change between the tap and the launch.
                                if (pagerState.currentPage > 0)
                                    pagerState.animateScrollToPage(pagerState.currentPage - 1, animationSpec = spring( stiffness = Spring.StiffnessLow) )
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .border(1.dp, Color(0xFF999999), CircleShape),
                        enabled = pagerState.currentPage > 0,
                    ) { uninstallPrevIcon() }

                    Spacer(modifier = Modifier.height(20.dp))

                    // Pages kept composed on each side: half the count, capped at 5.
                    HorizontalPager (state = pagerState, beyondViewportPageCount = min(riskyApps.size / 2, 5), modifier = Modifier.fillMaxWidth(.75F)) { page ->

                        Card( modifier = Modifier.align(Alignment.CenterVertically), shape = RoundedCornerShape(25.dp), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background, contentColor = MaterialTheme.colorScheme.onSurface),) {

                            // The page index is not passed on. The card shows the app from
                            // appState, which the collector sets from the current page.
                            with(UninstallHorizontalColumnContent(appState, uninstall, coroutineScope, pagerState, context)) { invoke() }

                        }

                    }

                    IconButton(
                        onClick = {
                            coroutineScope.launch {
                                if (pagerState.currentPage + 1 < pagerState.pageCount)
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1, animationSpec = spring( stiffness = Spring.StiffnessLow) )
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .border(1.dp, Color(0xFF999999), CircleShape),
                        enabled = pagerState.currentPage + 1 < pagerState.pageCount,
                    ) {
                        uninstallNextIcon()
                    }

                }

            } else {
                FinishedAnimation()
            }

        }

    }

}
