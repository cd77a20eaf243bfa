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

private const val BASE_URL = "https://backend.example/" // server port 443 by default

/**
 * The phone OTP service; the setting supernova.idmsa.url points it at another server. A refused
 * request or a failure gives null.
 */
object IdmsaApi {
    private val rest = backend("supernova.idmsa.url", BASE_URL, IDMSA::class.java)

    suspend fun requestOtp(payload: RequestOtpPayload) = callOr(null) { rest.requestOtp(payload).execute().body() }

    suspend fun verifyOtp(payload: VerifyOtpPayload) = callOr(null) { rest.verifyOtp(payload).execute().body() }
}
