package com.evvelio.supernova.dto.api.network

import com.evvelio.supernova.dto.api.HIBPResponseItem
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Endpoint paths start with "/", so only scheme, host and port count.
 */
private const val BASE_URL = "https://backend.example:7000/"

/**
 * The breach lookup; the setting supernova.hibp.url points it at another server.
 */
object HIBPService {
    private val rest = backend("supernova.hibp.url", BASE_URL, HIBP::class.java)

    /**
     * The breaches of the email; none when the lookup fails.
     */
    suspend fun fetch(email: String): List<HIBPResponseItem> =
        callOr(emptyList()) { rest.fetch(email.toRequestBody("text/plain".toMediaType())).execute().body() ?: emptyList() }
}
