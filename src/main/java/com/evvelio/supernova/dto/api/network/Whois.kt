package com.evvelio.supernova.dto.api.network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

private const val BASE_URL = "https://scanner.example:1234/"

/**
 * Each path starts with "/", so Retrofit resolves it from the host root, whatever path the base
 * URL has.
 */
interface Whois {
    @GET("/whois")
    fun fetch(@Query("hostname") hostname: String): Call<String>
    @GET("/whois/when")
    fun since(@Query("hostname") hostname: String): Call<List<String>>
    @GET("/whois/where")
    fun where(@Query("server_ip") ip: String): Call<CountryInfo>
}

/**
 * Registry dates and IP origins; the setting supernova.whois.url points it at another server.
 */
object WhoisService {
    private val rest = backend("supernova.whois.url", BASE_URL, Whois::class.java)

    /**
     * The hostname's registry dates as yyyy-MM-dd; none when the lookup fails.
     */
    suspend fun since(hostname: String): List<String> = callOr(emptyList()) { rest.since(hostname).execute().body() ?: emptyList() }

    /**
     * The country of the IP; null when the lookup fails.
     */
    suspend fun where(ip: String): CountryInfo? = callOr(null) { rest.where(ip).execute().body() }
}
