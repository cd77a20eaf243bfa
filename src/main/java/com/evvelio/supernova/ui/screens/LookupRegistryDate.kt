package com.evvelio.supernova.ui.screens

import androidx.compose.runtime.MutableState

import com.evvelio.supernova.dto.api.network.WhoisService

suspend fun lookupRegistryDate(hostname: String?, setDateResult: (String) -> Unit, loading: MutableState<Boolean>) {
    val dates = WhoisService.since(hostname ?: "")
    setDateResult(dates.first())
    // Loading is cleared only after the first date has been set.
    loading.value = false
}
