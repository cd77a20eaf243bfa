package com.evvelio.supernova.dto.api.network

import com.evvelio.supernova.dto.api.HIBPResponseItem
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface HIBP {

    /**
     * The email goes as a raw text body, not JSON.
     */
    @Headers("Content-Type: text/plain")
    @POST("/armourapi/hibp")
    fun fetch(@Body email: RequestBody): Call<List<HIBPResponseItem>>
}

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
