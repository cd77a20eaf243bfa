package com.evvelio.supernova.ui.screens

import androidx.compose.runtime.MutableState

import com.evvelio.supernova.dto.api.APIResponse
import com.evvelio.supernova.dto.api.network.URLScanService

suspend fun scanUrl(url: String, setResult: (APIResponse?) -> Unit, scanning: MutableState<Boolean>) {
    val results = URLScanService.scan(if(url.startsWith("http")) url else "http://$url") ?: arrayListOf()
    // Null or empty scans report null; results after the first are dropped.
    setResult(if(results.isNotEmpty()) results[0] else null)
    scanning.value = false
}
