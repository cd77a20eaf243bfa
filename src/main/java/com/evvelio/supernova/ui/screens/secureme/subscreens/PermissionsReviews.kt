/*
 * Builds a review screen that groups installed apps by the sensitive permission they hold and lets
 * the user switch groups, search and sort. The app flow from Views.AppsView.apps feeds a derived
 * map from group label to app list. The pager index and the group argument pick one key, whose
 * list is sorted by derived rating on request and then filtered by the search text. A
 * LaunchedEffect passes pager changes to pagerCollector along with the key state. The sticky
 * header, search row and item rows receive the same MutableState holders, so a change made in one
 * is seen by the others on recomposition.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.InstallSource
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.dto.deriveRating

private val searchText = @Composable { Text("Search", color = MaterialTheme.colorScheme.secondary) }

private val searchAnAppText = @Composable { Text("Search An App", color = MaterialTheme.colorScheme.onBackground) }

private val searchIcon = @Composable { Icon(Icons.Default.Search, "Search App") }

private val searchByNameText = @Composable { Text("Search by name or package") }

/**
 * Label of a reviewed app's button. Needs a RowScope receiver, so it fits only Row-scoped slots;
 * text and chevron sit side by side.
 */
internal val reviewButtonLabel: @Composable RowScope.() -> Unit = {
    Text("View Details", color = MaterialTheme.colorScheme.tertiary)
    Icon(rememberVectorPainter(Icons.Filled.ChevronRight), "Left Chevron", tint = MaterialTheme.colorScheme.tertiary)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReviewScreens(
    group : String = "",
) {
    // The State object is kept alongside the delegated value because ReviewSearchRow takes the
    // State itself, while the matrix below reads the plain list.
    val appsState = Views.AppsView.apps.collectAsState()
    val apps by appsState
    // Non-system apps rated 4.0 or lower, grouped by the sensitive permission they hold
    val matrixState = remember(apps) {
        derivedStateOf {
            // Keys come out in HashMap iteration order, not the order written here, so page
            // indexes and keys.first() follow that order. The four groups filter independently, so
            // an app holding both camera and microphone permissions appears in both lists.
            hashMapOf(
                Pair("Mic \uD83C\uDF99\uFE0F", apps.filter { app->
                    app.deriveRating() <= 4.0 && app.installSource != InstallSource.SYSTEM &&
                            app.permissions.any { it.permission == "RECORD_AUDIO" }
                }),
                Pair("Camera \uD83D\uDCF7", apps.filter { app->
                    app.deriveRating() <= 4.0 && app.installSource != InstallSource.SYSTEM &&
                            app.permissions.any { it.permission == "CAMERA" }
                }),
                Pair("Contacts \uD83E\uDDD1\u200D\uD83E\uDDD1\u200D\uD83E\uDDD2", apps.filter { app->
                    app.deriveRating() <= 4.0 && app.installSource != InstallSource.SYSTEM &&
                            app.permissions.any { arrayOf("READ_CONTACTS", "WRITE_CONTACTS").contains(it.permission) }
                }),
                Pair("Sms \uD83D\uDCAC", apps.filter { app->
                    app.deriveRating() <= 4.0 && app.installSource != InstallSource.SYSTEM &&
                            app.permissions.any { arrayOf("READ_SMS", "RECEIVE_SMS", "BROADCAST_SMS", "SEND_SMS").contains(it.permission) }
                })
            )
        }
    }
    // The matrix is a new map each time apps changes, and the remember keys below that use it are
    // reset by that.
    val permissionsMatrix by matrixState
    val search = remember{ mutableStateOf("") }
    val sortByRatingOrName = remember { mutableStateOf(false) }
    val applied = remember { mutableStateOf(false) }
    // The page starts on the named group when it exists, otherwise on index 0, and resets
    // whenever the matrix is rebuilt.
    val pager = remember(permissionsMatrix){ mutableIntStateOf(if (group.isNotEmpty() && permissionsMatrix.isNotEmpty() && permissionsMatrix.containsKey(group)) permissionsMatrix.keys.indexOf(group) else 0) }
    // A non-empty group always wins over the page. With an empty matrix and empty group the key is "",
    // which yields an empty list below.
    val key = remember(group, pager.intValue) { mutableStateOf(if (group.isNotEmpty()) group else if (permissionsMatrix.isNotEmpty()) permissionsMatrix.keys.first() else "" ) }
    // The search text is not a remember key, but reading it inside derivedStateOf makes the list
    // recompute when it changes. Example: sort on, list [A rated 3.5, B rated 2.0] gives [B, A],
    // because sortedBy is ascending.
    val shownApps = remember(pager.intValue, key.value, permissionsMatrix, sortByRatingOrName.value) {
        derivedStateOf {
            var list = ( if (permissionsMatrix.isNotEmpty()) {
                if (sortByRatingOrName.value)
                    permissionsMatrix[key.value]?.sortedBy{it.deriveRating()}
                else
                    permissionsMatrix[key.value]
            } else {
                null
            }) ?: listOf()
            if (search.value.isNotEmpty())
                // Name and package are joined with no separator and lowercased, and the query is
                // trimmed. Example: name "Foo" with package "bar.app" gives "foobar.app", so the
                // query "obar" matches across the join.
                list = list.filter { (it.name + it.pkg).lowercase().contains(search.value.trim().lowercase()) }
            return@derivedStateOf list
        }
    }
    // These two holders are passed to both the sticky header and every item row, so all of them
    // share one selection and one sheet flag.
    val showBottomSheet = remember { mutableStateOf(false) }
    val selectedApp = remember { mutableStateOf<AppInfo?>(null) }

    // The effect restarts on each page or matrix change. snapshotFlow emits the current page at
    // once and again on every later change.
    LaunchedEffect(pager.intValue, permissionsMatrix) { snapshotFlow { pager.intValue } .collect(pagerCollector(matrixState, key)) }

    LazyColumn(
        modifier = Modifier.padding(ButtonDefaults.TextButtonContentPadding),
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // stickyHeader is the call that needs the ExperimentalFoundationApi opt-in on this
        // function.
        stickyHeader {
            StickyHeaderContent(matrixState, key, pager, selectedApp, showBottomSheet)
        }
        item { with(ReviewSearchRow(search, appsState, applied, sortByRatingOrName)) { Content() } }
        // Item keys are package names and must be unique within the shown list. Each row gets a
        // one-element list and index 0.
        items(shownApps.value, key = { it.pkg }) { app ->
            ReviewItemContent(listOf(app), 0, selectedApp, showBottomSheet)
        }
    }
}
