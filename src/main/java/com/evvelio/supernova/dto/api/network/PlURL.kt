/*
 * Declares the Retrofit call that posts a RequestPayload to scan/ for a list of APIResponse, plus
 * String helpers that check a link and wrap it for that call.
 */
package com.evvelio.supernova.dto.api.network

import android.text.TextUtils
import android.util.Patterns
import com.evvelio.supernova.dto.api.APIResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PlURL {

    @POST("scan/")
    fun fetch(@Body payload: RequestPayload): Call<List<APIResponse>>
}

private const val BASE_URL = "https://scan-api.example:1234"

fun String.isValidURL(): Boolean =
    !TextUtils.isEmpty(this)
            && Patterns.WEB_URL.matcher(this).matches()

/**
 * Whether the link already names its scheme, http:// or https://.
 */
fun String.hasWebScheme(): Boolean = startsWith("http://") || startsWith("https://")

/**
 * Empty strings or ones failing the WEB_URL pattern become a payload with an empty url, not an
 * error.
 */
fun String.toRequestPayload(): RequestPayload {
    val proposalURL = this
    fun getURL() = if (!proposalURL.isValidURL()) "" else proposalURL
    return RequestPayload(getURL())
}

/**
 * The JvmName keeps this wrapper from clashing with the extension, which compiles to the same
 * static signature.
 */
@JvmName("isValidURLString")
fun isValidURL(url: String): Boolean = url.isValidURL()

@JvmName("toRequestPayloadString")
fun toRequestPayload(url: String): RequestPayload = url.toRequestPayload()
