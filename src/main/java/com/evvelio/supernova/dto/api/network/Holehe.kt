package com.evvelio.supernova.dto.api.network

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
