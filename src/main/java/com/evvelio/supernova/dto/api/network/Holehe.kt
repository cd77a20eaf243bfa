package com.evvelio.supernova.dto.api.network

import android.util.Patterns
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface Holehe {

    /**
     * Leading slash makes the path absolute; Retrofit URL-encodes the email query value.
     */
    @GET("/accounts")
    fun fetch(@Query("email") email: String): Call<List<String>>
}

private const val BASE_URL = "https://backend.example:1234/"

/**
 * The online-accounts lookup; the setting supernova.holehe.url points it at another server.
 */
object HoleheService {
    private val rest = backend("supernova.holehe.url", BASE_URL, Holehe::class.java)

    /**
     * The sites the email is registered on; none when the lookup fails.
     */
    suspend fun fetchAccounts(email: String): List<String> = callOr(emptyList()) { rest.fetch(email).execute().body() ?: emptyList() }
}

/**
 * Empty strings are rejected before the pattern, which must match the whole string.
 */
fun String.isValidEmail(): Boolean {
    return this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
