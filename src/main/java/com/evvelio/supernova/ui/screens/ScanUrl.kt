package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.api.APIResponse
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.dto.api.network.URLScanService
import com.evvelio.supernova.dto.api.network.hasWebScheme

/**
 * The scanner's own rating of [url]; named apart from the complete scan, whose call has the same shape.
 */
suspend fun scanUrlRatings(url: String, setResult: (APIResponse?) -> Unit, scanning: (Boolean) -> Unit) {
    val results = URLScanService.scan(if(url.hasWebScheme()) url else "http://$url") ?: arrayListOf()
    // Null or empty scans report null; results after the first are dropped.
    setResult(if(results.isNotEmpty()) results[0] else null)
    scanning(false)
}

/**
 * The complete scan of [url] (rating, registry age, server country); a failed scan reports null.
 */
suspend fun scanUrl(url: String, setScanning: (Boolean) -> Unit, setResult: (CompleteScanResult?) -> Unit) {
    setResult(CompleteScanResult.forUrl(url))
    setScanning(false)
}
