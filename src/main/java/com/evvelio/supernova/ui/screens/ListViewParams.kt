/*
 * Holds the filter, sorting, label and icon for each kind of app list as three singleton objects
 * of a sealed class, all four of whose fields are mutable. The fields pair a per-item predicate
 * with a sorting step applied to the whole kept list. Each object's changeDefault mutates that
 * shared singleton and returns it, so every other reader of the object sees the new settings until
 * they are changed again. Passing null for an argument leaves that field as it is.
 */
package com.evvelio.supernova.ui.screens

import android.util.Log
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.AppPermission
import com.evvelio.supernova.dto.InstallSource
import com.evvelio.supernova.dto.RiskyPermissions
import com.evvelio.supernova.dto.data.Views

/**
 * Defaults keep every item, leave the list order unchanged and use the android icon.
 */
sealed class ListViewParams<T>(var filterLabel: String = "",
                            var filterPredicate: (T) -> Boolean = { true },
                            var applyFinalSorting: (List<T>) -> List<T> = { ls -> ls },
                               var indicator: Int = R.drawable.ic_round_android_24) {
    object AllApps: ListViewParams<AppInfo>("All Installed Apps",
        filterPredicate = {
                            Views.AppsBlacklist.packages.value.toHashSet()
                            Views.AppsWhitelist.packages.value.toHashSet()
                            true },
        applyFinalSorting = { l -> l.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.component1() }) },
        indicator = R.drawable.ic_round_android_24) {
        // Every non-null argument replaces its field outright. Called with no arguments, it
        // restores the default predicate, name sorting and icon but keeps the current label, since
        // filterLabel defaults to null.
        fun changeDefault(filterLabel: String? = null,
                          filterPredicate: ((AppInfo) -> Boolean)? = { true },
                          applyFinalSorting: ((List<AppInfo>) -> List<AppInfo>)? = { l ->
                              l.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.component1() }) },
                          indicator: Int? = R.drawable.ic_round_android_24
                          ): ListViewParams<AppInfo> {
            filterLabel?.also { this.filterLabel = filterLabel }
            filterPredicate?.also { this.filterPredicate = filterPredicate }
            applyFinalSorting?.also { this.applyFinalSorting = applyFinalSorting }
            indicator?.also { this.indicator = indicator }
            return this
        }
    }
    // An app is listed if its package is in the blacklist. Otherwise it must not be a SYSTEM
    // install, its package must not start with com.google or com.android, and it must not be
    // whitelisted. It also needs over 25 permissions, of which over 5 match a RiskyPermissions
    // name. Example: a user app with 30 permissions, 6 of them risky, is listed, while with 5
    // risky it is not.
    object RiskyPermissionsApps: ListViewParams<AppInfo>("All apps with high risk",
        { ai: AppInfo -> val risky = RiskyPermissions.values().map { it.name }
            val bl = Views.AppsBlacklist.packages.value.toHashSet()
            /**
             * Runs for each app checked, and both sets are rebuilt on every call.
             */
            Log.d("blacklist", bl.toString())
            (Views.AppsWhitelist.packages.value.toHashSet().let { wl ->
                    ai.installSource != InstallSource.SYSTEM
                        && !ai.pkg.startsWith("com.google")
                        && !ai.pkg.startsWith("com.android")
                        && !wl.contains(ai.pkg)
                }
                && ai.permissions.size > 25
                && ai.permissions.filter {  risky.contains(it.permission)  }.let { it.size > 5 })
                || bl.contains(ai.pkg)

        },
        { appInfo -> appInfo.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.component1() }) },
        R.drawable.release_alert
        ){
        // Read after the superclass constructor has run, so these hold the risk predicate and name
        // sorting given above, not any later changed value.
        private val initialFilter = filterPredicate
        private val initialSort = applyFinalSorting
        // Combines the given predicate and sorting with the object's own ones instead of replacing them.
        fun changeDefault(filterPredicate: ((AppInfo) -> Boolean)? = { ai: AppInfo -> val risky = RiskyPermissions.values().map { it.name }
                val bl = Views.AppsBlacklist.packages.value.toHashSet()
                Log.d("blacklist", bl.toString())
                (Views.AppsWhitelist.packages.value.toHashSet().let { wl ->
                    ai.installSource != InstallSource.SYSTEM
                        && !ai.pkg.startsWith("com.google")
                        && !ai.pkg.startsWith("com.android")
                        && !wl.contains(ai.pkg)
                }
                    && ai.permissions.size > 25
                    && ai.permissions.filter {  risky.contains(it.permission)  }.let { it.size > 5 })
                    || bl.contains(ai.pkg)
            },
                         applyFinalSorting: ((List<AppInfo>) -> List<AppInfo>)? = { l ->
                             l.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.component1() }) },
        ): ListViewParams<AppInfo> {
            // The object's own lambdas, captured at creation, so a call never stacks on an
            // earlier one (a cleared search clears).
            val preFilter: (AppInfo) -> Boolean = initialFilter
            val preSort: (List<AppInfo>) -> List<AppInfo> = initialSort
            filterPredicate?.also {
                // With the default argument the risk check simply runs twice. With a name search,
                // for example, the app must pass both the risk check and the search.
                this.filterPredicate = { ai: AppInfo -> preFilter(ai) && it(ai) }
            }
            applyFinalSorting?.also {
                // The given sorting receives the list already sorted by name, so a stable sort
                // keeps name order among equal keys.
                this.applyFinalSorting = { l -> it(preSort(l)) }
            }
            return this
        }
    }
    // Keeps only apps whose installSource is USER, sorted case-insensitively by their first
    // component.
    object ThirdPartyInstalled: ListViewParams<AppInfo>("All third-party insalled apps",
        filterPredicate = { ai: AppInfo -> ai.installSource == InstallSource.USER },
        applyFinalSorting = { appInfo -> appInfo.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.component1() }) },
        indicator = R.drawable.baseline_download_for_offline_24)
    {
        fun changeDefault(filterPredicate: ((AppInfo) -> Boolean)? = { ai: AppInfo ->
            ai.installSource == InstallSource.USER
        },
                          applyFinalSorting: ((List<AppInfo>) -> List<AppInfo>)? = { l -> l.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.component1() }) }
        ): ListViewParams<AppInfo> {
            // Unlike RiskyPermissionsApps, the given predicate and sorting replace the fields
            // instead of being combined. The USER check is therefore dropped unless the caller's
            // predicate includes it.
            filterPredicate?.also { this.filterPredicate = it }
            applyFinalSorting?.also { this.applyFinalSorting = it }
            return this
        }
    }

}
