package com.evvelio.supernova.dto.api.network

import com.evvelio.supernova.dto.api.HIBPResponseItem
import okhttp3.RequestBody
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
