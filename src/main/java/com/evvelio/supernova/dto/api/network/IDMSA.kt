package com.evvelio.supernova.dto.api.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface IDMSA {

    /**
     * Both endpoints return IdmsaResponse, so message and retryAfter are read the same way.
     */
    @POST("/idmsa/send-otp")
    fun requestOtp(@Body payload: RequestOtpPayload): Call<IdmsaResponse>

    @POST("/idmsa/verify-otp")
    fun verifyOtp(@Body payload: VerifyOtpPayload): Call<IdmsaResponse>
}
