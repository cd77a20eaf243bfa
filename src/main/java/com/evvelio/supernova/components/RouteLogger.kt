/*
 * Stores each back-stack entry's route in shared state, which RouteTitle reads, and logs it under
 * the Sidebar tag.
 */
package com.evvelio.supernova.components

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector

internal class RouteLogger(
    private val routeState: MutableState<String>,
) : FlowCollector<NavBackStackEntry> {
    override suspend fun emit(value: NavBackStackEntry) {
        // A null route keeps the last stored route, so the log then pairs the old route with the
        // new destination's label.
        value.destination.route?.let { setRoute(routeState, it) }
        Log.d("Sidebar", "Route: ${getRoute(routeState)} " + value.destination.label)
    }
}

internal fun getRoute(routeState: MutableState<String>) = routeState.value

internal fun setRoute(routeState: MutableState<String>, route: String) {
    routeState.value = route
}
