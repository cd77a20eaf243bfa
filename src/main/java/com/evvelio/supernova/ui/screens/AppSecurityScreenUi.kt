/*
 * Builds the installed-apps screen: AppList waits for the view model's app list and score, then
 * AppInfoList shows them in a scored lazy column with a sticky header, a filter row and one row
 * per app. AppInfoList holds the screen state: the current list mode, search text, sort toggle,
 * applied flag, selected app and bottom sheet flag. The header, filters and rows receive the
 * MutableState objects themselves, so they can write to that state. A LaunchedEffect turns search
 * and sort changes into a new ListViewParams of the current mode, and its filter and sorting are
 * applied to the list when the column content is rebuilt.
 */
package com.evvelio.supernova.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.evvelio.supernova.R
import com.evvelio.supernova.dao.db.AppsViewModel
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.AppPermission
import com.evvelio.supernova.dto.InstallSource
import com.evvelio.supernova.dto.rating
import com.evvelio.supernova.ui.screens.ListViewParams.AllApps
import com.evvelio.supernova.ui.screens.ListViewParams.RiskyPermissionsApps
import com.evvelio.supernova.ui.screens.ListViewParams.ThirdPartyInstalled
import com.evvelio.supernova.ui.screens.components.AppListLoading
import com.evvelio.supernova.ui.screens.components.ScoreSubpageLazyColumn
import com.evvelio.supernova.ui.theme.SupernovaTheme

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AppList(appsView: AppsViewModel) {
    // Both reads subscribe to the view model's flows, so a new app list or score recomposes this
    // function.
    val apps by appsView.apps.collectAsState()
    val score by appsView.score.collectAsState()
    // An empty list shows the loading view instead of an empty screen.
    if (apps.isNotEmpty()) {
        AppInfoList(
            list = apps,
            score = score
        )
    } else AppListLoading()
}

/** Installed apps screen */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AppInfoList(list: List<AppInfo> = emptyList(), score: Float = 0f) {
    // The params objects are singletons changed in place, so each assignment must count as a change
    // for the list to be filtered and sorted again.
    val paramsState = remember { mutableStateOf<ListViewParams<AppInfo>>(AllApps, neverEqualPolicy()) }
    // Delegating through paramsState lets the effect below assign params while the header still
    // gets the state object itself.
    var params by paramsState
    val searchState = remember { mutableStateOf("") }
    val search by searchState
    // When this is true and the search text is empty, the effect sorts by rating.
    val sortState = remember { mutableStateOf(false) }
    val toSortByRatingOrName by sortState
    // In this function applied is only read as an effect key, so flipping it from the filters
    // reruns the effect.
    val appliedState = remember { mutableStateOf(false) }
    val applied by appliedState
    val showbottomSheet = remember { mutableStateOf(false) }
    // Passed to the header and to each row, so they share one selection and one bottom sheet flag.
    val selectedApp = remember { mutableStateOf<AppInfo?>(null) }

    // Reruns when search, sort or applied change, but not when only params changes, and rebuilds
    // params for whichever mode is current. Search text wins over the sort toggle: with a
    // non-empty query, only the filter predicate is set.
    LaunchedEffect(search, toSortByRatingOrName, applied) {
        when (params) {
            is AllApps -> {
                // No query and no sort restores the mode's default params.
                if (search.length == 0 && !toSortByRatingOrName)
                    params = AllApps.changeDefault()
                else if (search.length > 0)
                    // Matches against name and package joined and lowercased, with the query
                    // trimmed; for name "Maps", package "com.x.maps" and query " maps ", the text
                    // "mapscom.x.maps" contains "maps", so the app is kept.
                    params = AllApps.changeDefault(filterPredicate = {
                        "${it.name}${it.pkg}"
                            .lowercase()
                            .contains(search.trim())
                    })
                else if (toSortByRatingOrName)
                    // Sorts ascending by rating, so the lowest-rated apps come first.
                    params = AllApps.changeDefault(applyFinalSorting = { it.sortedBy { it.rating } })
                else if (!toSortByRatingOrName)
                    params = AllApps.changeDefault(null, null, applyFinalSorting = {
                        it.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                    }, null)
            }

            is RiskyPermissionsApps -> {
                if (search.length == 0 && !toSortByRatingOrName)
                    params = RiskyPermissionsApps.changeDefault()
                else if (search.length > 0)
                    params = RiskyPermissionsApps.changeDefault(filterPredicate = {
                        "${it.name}${it.pkg}"
                            .lowercase()
                            .contains(search.trim())
                    }, applyFinalSorting = null)
                else if (toSortByRatingOrName) params =
                    RiskyPermissionsApps.changeDefault(filterPredicate = null, applyFinalSorting = { it.sortedBy { it.rating } })
                else if (!toSortByRatingOrName)
                    params = RiskyPermissionsApps.changeDefault(null, null)
            }

            is ThirdPartyInstalled -> {
                // In this mode the search predicate also requires InstallSource.USER, so a query
                // only matches user-installed apps.
                if (search.length == 0 && !toSortByRatingOrName)
                    params = ThirdPartyInstalled.changeDefault()
                else if (search.length > 0) params =
                    ThirdPartyInstalled.changeDefault(filterPredicate = {
                        it.installSource == InstallSource.USER
                                && "${it.name}${it.pkg}"
                            .lowercase()
                            .contains(search.trim())
                    }, applyFinalSorting = null)
                else if (toSortByRatingOrName)
                    params =
                        ThirdPartyInstalled.changeDefault(filterPredicate = null, applyFinalSorting = { it.sortedBy { it.rating } })
                else if (!toSortByRatingOrName)
                    params = ThirdPartyInstalled.changeDefault(null, null)
            }
        }
    }

    // The score drives the arc progress shown above the list.
    ScoreSubpageLazyColumn(
        progress = score,
        arcTitle = "Apps' Rating"
    ) {
        // The header stays pinned while the list scrolls and gets the state objects so it can
        // change them.
        stickyHeader {
            AppInfoListHeader(
                params = paramsState,
                search = searchState,
                toSortByRatingOrName = sortState,
                applied = appliedState,
                selectedApp = selectedApp,
                showbottomSheet = showbottomSheet
            )
        }

        item {
            AppInfoListFilters(
                packages = list,
                search = searchState,
                applied = appliedState,
                toSortByRatingOrName = sortState,
            )
        }

        // Filtering runs before the mode's final sorting, and both run again from the current
        // params and list whenever this content is rebuilt.
        val filteredList = params.applyFinalSorting(list.filter(params.filterPredicate))
        // Package names are the item keys, so they must be unique within the filtered list,
        // because Compose lazy lists reject duplicate keys.
        items(filteredList.size, key = { filteredList[it].pkg }) {
            AppInfoListItem(
                item = filteredList[it],
                selectedApp = selectedApp,
                showbottomSheet = showbottomSheet
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    // Falls back to a blank bitmap when the launcher icon can't be loaded
    val img = ContextCompat
        .getDrawable(LocalContext.current, R.drawable.ic_launcher_round)
        ?.toBitmap(28, 28)
        ?: Bitmap.createBitmap(28, 28, Bitmap.Config.RGB_565)
    // One permission sample is reused for both preview rows.
    val ap =
        AppPermission("PERMISSION", "About permission", "More detial about permission.")
    SupernovaTheme {
        Scaffold { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                Column(modifier = Modifier.padding(4.dp)) {
                    // The trailing lambda is left empty in the preview.
                    AppItem(img = img, name = "App name", packageName = "com.app.pkg"){}
                    PermissionItemExpandable(ap)
                }
                Column(modifier = Modifier.padding(4.dp)) {
                    AppItem(img = img,
                        name = "Another app name",
                        packageName = "com.another.app.pkg"){}
                    PermissionItemExpandable(ap)
                }
            }
        }
    }
}
