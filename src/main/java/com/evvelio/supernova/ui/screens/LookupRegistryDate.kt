package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.api.network.WhoisService
import kotlinx.coroutines.CoroutineScope

suspend fun lookupRegistryDate(hostname: String?, setDateResult: (String?) -> Unit, loading: (Boolean) -> Unit) {
    val dates = WhoisService.since(hostname ?: "")
    // A failed or empty lookup sets no date.
    setDateResult(dates.firstOrNull())
    // Loading is cleared only after the first date has been set.
    loading(false)
}

/**
 * The registry date lookup of [host] as a coroutine block.
 */
fun domainRegistryLookup(host: String?, setDate: (String?) -> Unit, setRan: (Boolean) -> Unit): suspend CoroutineScope.() -> Unit =
    { lookupRegistryDate(host, setDate, setRan) }
