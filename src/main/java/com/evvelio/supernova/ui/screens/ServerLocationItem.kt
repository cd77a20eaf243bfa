/*
 * Shows the country of the scanned server's first IP address. The address comes from the scan
 * result and is sent to WhoisService.where on the given coroutine scope. The returned CountryInfo
 * is held in state that the snippet reads, and "N/A" is shown until a country name is known.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.evvelio.supernova.dto.api.APIResponse
import com.evvelio.supernova.dto.api.network.CountryInfo
import com.evvelio.supernova.dto.api.network.WhoisService
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.ScanFooter(
    result: APIResponse?,
    scheme: InfoSnippetColors,
    scanning: Boolean,
    netScope: CoroutineScope,
    color: Color
) {
    // Returns while scanning or when the IP list is missing or empty, so first() below cannot
    // throw.
    if (scanning || result?.info?.ip == null || result.info?.ip.isNullOrEmpty()) {
        return
    }
    // Remembered without keys, so only the first IP seen by this composition is looked up, even if
    // the result later changes.
    val ip = remember {
        result.info.ip.first()
    }
    val (whereResult, setWhereResult) = remember {
        mutableStateOf<CountryInfo?>(null)
    }
    val context = LocalContext.current
    var lookingUpIP by remember {
        mutableStateOf(false)
    }
    val lookUpIP = {
        lookingUpIP = true
        netScope.launch {
            setWhereResult(WhoisService.where(ip))
            lookingUpIP = false
        }
    }
    // Starts a lookup once per ip value, and only while no CountryInfo is stored.
    LaunchedEffect(key1 = ip) {
        if (!ip.isNullOrEmpty() && whereResult == null) {
            lookUpIP()
        }
    }
    InfoSnippet(onClick = {}, title = "Server Location", colors = scheme, content = {
        InfoTuple(
            left = "Country of Origin",
            right = whereResult?.countryName.ifNull("N/A"),
            color = color
        )
    })
}

/**
 * The string itself, or [default] when it is null.
 */
fun String?.ifNull(default: String): String = this ?: default
