package com.evvelio.supernova.dto.api.network

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A backend's Retrofit client; the setting (a system property) named [setting], where given, replaces
 * the base URL.
 */
internal fun <T> backend(setting: String, baseUrl: String, api: Class<T>): T = Retrofit.Builder()
    .baseUrl(System.getProperty(setting) ?: baseUrl)
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(api)

/**
 * Runs a blocking call on the IO dispatcher; a network or conversion failure gives [fallback].
 */
internal suspend fun <R> callOr(fallback: R, call: () -> R): R = withContext(Dispatchers.IO) {
    try {
        call()
    } catch (e: IOException) {
        e.printStackTrace()
        fallback
    } catch (e: RuntimeException) {
        e.printStackTrace()
        fallback
    }
}
