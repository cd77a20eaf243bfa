package com.evvelio.supernova.dto.api.network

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
