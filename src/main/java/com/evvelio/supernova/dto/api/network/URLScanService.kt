/*
 * Sends a link to the scanning backend through a Retrofit client and returns its verdicts. The
 * base address comes from the supernova.scanner.url system property. scan() runs the blocking call
 * on the IO dispatcher.
 */
package com.evvelio.supernova.dto.api.network

import android.util.Log
import com.evvelio.supernova.dto.api.APIResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object URLScanService {
    /**
     * Allows up to two minutes to connect and three minutes to read a scan response.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(2, TimeUnit.MINUTES)
        .readTimeout(3, TimeUnit.MINUTES)
        .build()

    private val rest =
        Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty("supernova.scanner.url") ?: "https://scanner.example:1234")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PlURL::class.java)

    private val scanScope = CoroutineScope(Dispatchers.IO)

    /**
     * Returns null for an empty or invalid link, for a failed request, or for a response without a
     * body, such as a non-2xx status.
     */
    suspend fun scan(url: String): List<APIResponse>? {
        val payload = toRequestPayload(url)

        Log.d("URLScanService", "URL id {\"url\": \"$url\"} or $payload")

        return url.takeIf {
            it.isNotEmpty() && it.isValidURL()
        }?.let {
            // execute() blocks, so it runs on the IO pool instead of the caller's dispatcher.
            withContext(scanScope.coroutineContext) {
                try {
                    rest.fetch(payload).execute().body()
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
