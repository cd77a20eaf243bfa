/*
 * Logs both dates, then runs registry only when a hostname exists but no date is set.
 */
package com.evvelio.supernova.ui.screens

import android.util.Log

import androidx.compose.runtime.State

fun checkRegistry(dateResult: String?, hostname: String?, registry: () -> Unit, t: State<String>) {
    Log.d("Date", "T: ${t.value} || Date: $dateResult")
    // For example, hostname "a.com" with a null date runs registry, while an empty hostname never
    // does.
    if (!hostname.isNullOrEmpty() && dateResult.isNullOrEmpty()) registry()
}
