/*
 * Renders the sticky header of the app list: a three-tab row that chooses which app list is shown,
 * followed by a modal bottom sheet for the selected app. The highlighted tab comes from the
 * runtime type of params. Each of the three tab handlers clears search, sets the sort flag and
 * applied to false, then assigns its list type to params. The sheet exists only while selectedApp
 * is non-null, and dismissing it clears both selectedApp and showBottomSheet. AppInfoListHeader
 * builds a StickyHeaderContent on each call and runs invoke in the caller's LazyItemScope.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.evvelio.supernova.R
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.ui.screens.components.AppIcon
import com.evvelio.supernova.ui.screens.components.AppInfoHeader
import com.evvelio.supernova.ui.screens.components.ExpandedCompose

/**
 * The opt-in is required because ModalBottomSheet is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
class StickyHeaderContent(
    private val params: MutableState<ListViewParams<AppInfo>>,
    private val search: MutableState<String>,
    private val toSortByRatingOrName: MutableState<Boolean>,
    private val applied: MutableState<Boolean>,
    private val selectedApp: MutableState<AppInfo?>,
    private val showBottomSheet: MutableState<Boolean>
) {
    /**
     * Declared as an operator extension on LazyItemScope, so callers inside a lazy list item can
     * run it with with(instance) { invoke() }, as AppInfoListHeader does.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Any list type without its own tab falls back to the first tab
        val selectedTabIndex = when (params.value) {
            is ListViewParams.AllApps -> {
                // Indices follow the order in which the tabs are declared below: All Apps is 0,
                // 3rd-Party is 1 and Risky is 2.
                0
            }
            is ListViewParams.ThirdPartyInstalled -> {
                1
            }
            is ListViewParams.RiskyPermissionsApps -> {
                2
            }
            else -> {
                0
            }
        }
        // selectedTabIndex only positions the indicator. Each Tab computes its own selected flag
        // from the type of params, so the two mappings must stay in agreement.
        TabRow(selectedTabIndex = selectedTabIndex,
            modifier = Modifier.fillMaxWidth(),
            containerColor = MaterialTheme.colorScheme.background,
            tabs = {
                val onClickAll = remember {
                    {
                        // Clearing the query here keeps text typed for one list from filtering the
                        // next one.
                        search.value = ""
                        toSortByRatingOrName.value = false
                        applied.value = false
                        // Assigning a new list type changes the type of params, which moves the
                        // indicator and the tab selection on the next recomposition.
                        params.value = ListViewParams.AllApps
                    }
                }
                Tab(
                    selected = params.value is ListViewParams.AllApps,
                    onClick = onClickAll,
                    text = { Text("All Apps", color = Color.White) },
                    icon = { Icon(painter = painterResource(R.drawable.checksignatures), contentDescription = "Signature List Icon", tint = Color.White) },
                    selectedContentColor = MaterialTheme.colorScheme.primary,
                    unselectedContentColor =  Color(0xff444444)
                )

                val onClickThirdParty = remember {
                    {
                        search.value = ""
                        toSortByRatingOrName.value = false
                        applied.value = false
                        // This reset is the same as in the All Apps handler; only the list type
                        // assigned here differs.
                        params.value = ListViewParams.ThirdPartyInstalled
                    }
                }
                Tab(
                    selected = params.value is ListViewParams.ThirdPartyInstalled,
                    onClick = onClickThirdParty,
                    text = { Text("3rd-Party", color = Color.White)
                    },
                    icon = { Icon(Icons.Default.Person, contentDescription = "Person Icon", tint = Color.White) },
                    selectedContentColor = MaterialTheme.colorScheme.tertiary,
                    unselectedContentColor = MaterialTheme.colorScheme.tertiary.copy(.3f)
                )
                val onClickRisky = remember {
                    {
                        search.value = ""
                        toSortByRatingOrName.value = false
                        applied.value = false
                        params.value = ListViewParams.RiskyPermissionsApps
                    }
                }
                Tab(
                    selected = params.value is ListViewParams.RiskyPermissionsApps,
                    onClick = onClickRisky,
                    text = { Text("Risky", color = Color.White) },
                    icon = { Icon(Icons.Default.Warning, contentDescription = "Warning Icon", tint = Color.White) },
                    selectedContentColor = MaterialTheme.colorScheme.error,
                    unselectedContentColor = MaterialTheme.colorScheme.error.copy(.3f)
                )
            })
        // The sheet is driven by selectedApp alone. Setting it to a non-null value from anywhere
        // opens the sheet on the next recomposition.
        if (selectedApp.value != null) {
            // Clearing the selection removes the sheet from composition. Resetting showBottomSheet
            // keeps that flag in step for whoever reads it.
            val onDismiss = remember {
                { selectedApp.value = null ; showBottomSheet.value = false }
            }
            // The content rereads selectedApp and asserts that it is non-null, which holds while
            // the enclosing check keeps the sheet composed.
            ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color(0xff0d2937), content = {
                AppIcon(selectedApp.value!!)
                AppInfoHeader(selectedApp.value!!, true)
                ExpandedCompose(selectedApp.value!!)
            })
        }
    }
}

/** Sticky header of the app list (tabs and the selected app's sheet), drawn by [StickyHeaderContent]. */
@Composable
fun LazyItemScope.AppInfoListHeader(
    params: MutableState<ListViewParams<AppInfo>>,
    search: MutableState<String>,
    toSortByRatingOrName: MutableState<Boolean>,
    applied: MutableState<Boolean>,
    selectedApp: MutableState<AppInfo?>,
    showbottomSheet: MutableState<Boolean>
) = with(StickyHeaderContent(params, search, toSortByRatingOrName, applied, selectedApp, showbottomSheet)) { invoke() }
