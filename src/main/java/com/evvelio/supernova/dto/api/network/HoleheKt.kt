package com.evvelio.supernova.dto.api.network

import android.util.Patterns

private const val BASE_URL = "https://backend.example:1234/"

/**
 * Empty strings are rejected before the pattern, which must match the whole string.
 */
fun String.isValidEmail(): Boolean {
    return this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
