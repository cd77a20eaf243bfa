package com.evvelio.supernova.dto.api.network

import com.evvelio.supernova.dto.api.APIResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PlURL {

    /**
     * Relative path, resolved against the Retrofit base URL. It answers with a list.
     */
    @POST("scan/")
    fun fetch(@Body payload: RequestPayload): Call<List<APIResponse>>
}
