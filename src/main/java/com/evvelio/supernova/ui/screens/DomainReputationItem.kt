/*
 * Shows how long ago the scanned domain was registered, inside a lazy list item. A host is taken
 * from the URL, and a lookup on the given coroutine scope reports a date string into local state.
 * A derived label turns that string into a relative age for the snippet.
 */
package com.evvelio.supernova.ui.screens

import android.net.Uri
import android.text.format.DateUtils
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.evvelio.supernova.dto.api.APIResponse
import com.evvelio.supernova.dto.api.network.hasWebScheme
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
internal fun LazyItemScope.ScanDetails(
    result: APIResponse?,
    url: String,
    scheme: InfoSnippetColors,
    scanning: Boolean,
    netScope: CoroutineScope,
    color: Color
) {
    // Draws nothing while scanning or before a result exists, so no lookup starts in those cases.
    if (scanning || result == null) {
        return
    }
    val host = remember(url) {
        Uri.parse(if (!url.hasWebScheme()) "http://${url}" else url).host
    }
    // Null until the lookup reports a date through the setter.
    val (domainRegistryDate, setDomainRegistryDate) = remember {
        mutableStateOf<String?>(null)
    }
    val context = LocalContext.current
    // Relative age of the registration date, or "--" while it is unknown or unreadable
    val domainLookupString by remember(domainRegistryDate) {
        derivedStateOf {
            // Expects year-month-day, e.g. 2020-05-01; any other shape throws and ends as "--".
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            domainRegistryDate?.let { date ->
                val time = try {
                    formatter.parse(date)?.time
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: return@let null
                // Age is measured from now at day granularity in abbreviated form, and recomputed
                // only when the stored date changes.
                DateUtils.getRelativeTimeSpanString(
                    time,
                    System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE
                ).toString()
            } ?: "--"
        }
    }
    var lookUpRan by remember {
        mutableStateOf(false)
    }
    val startLookup = {
        lookUpRan = true
        netScope.launch(block = domainRegistryLookup(host, setDomainRegistryDate, {
            lookUpRan = it
        }))
    }
    LaunchedEffect(key1 = host, key2 = domainRegistryDate) {
        // Once a date is stored the condition fails, so a reported date stops further lookups when
        // this effect reruns.
        if (!host.isNullOrEmpty() && domainRegistryDate == null && domainLookupString == "--") startLookup()
    }
    InfoSnippet(onClick = {}, title = "Domain Reputaion Details", colors = scheme, content = {
        InfoTuple("Date of Registry", domainLookupString, color)
    })
}
