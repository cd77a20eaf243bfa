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
