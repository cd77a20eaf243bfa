/*
 * Fetches a page's HTML through Retrofit, using the page URL as the base URL, and takes the first
 * favicon href from its head with jsoup. It also builds icon-service URLs from a domain string or
 * a Uri host. get returns null in four cases: the URL fails isValidURL, Retrofit rejects the base
 * URL, the request fails, or no icon link is found. Otherwise it returns the href as written in
 * the page, which may be relative.
 */
package com.evvelio.supernova.dto.api.network

import android.net.Uri
import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.converter.scalars.ScalarsConverterFactory

object GetFaviconService {
    /**
     * One client is shared by every call. It follows HTTP and HTTPS redirects and waits up to two
     * minutes to connect and three to read.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .connectTimeout(2, TimeUnit.MINUTES)
        .readTimeout(3, TimeUnit.MINUTES).build()
    /**
     * Only its context is used, so the request and parsing inside withContext run on the IO
     * dispatcher.
     */
    private val fetchScope = CoroutineScope(Dispatchers.IO)

    suspend operator fun get(url: String): String? {
        // url needs to be valid
        if (!isValidURL(url)) return null
        // Retrofit refuses a base URL whose path does not end with '/', e.g. "https://example.com/login".
        val retrofit: Retrofit = try {
            Retrofit.Builder()
                .client(client)
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create()).build()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return null
        }
        // Create Service
        val service = retrofit.create(GetHTML::class.java)

        return withContext(fetchScope.coroutineContext) {
            try {
                val html: String? = service.getHtml()
                var href: String? = null
                if (html != null) {
                    Log.d("FAVICON", "Got html for $url")
                    val htmlHead: Element = Jsoup.parse(html).head()
                    // Look for <link href="..." rel="* ICON *" >
                    val iconElements: Elements = htmlHead
                        .select("link[rel~=(?i)^(shortcut|icon|favicon)]")
                    // The regex is anchored with ^ and case-insensitive, so the rel value must
                    // start with shortcut, icon or favicon: "shortcut icon" and "Icon" match,
                    // "apple-touch-icon" does not. Only the first match in document order counts.
                    href = iconElements.firstOrNull()?.attr("href")
                    // Only the logged value is made absolute; the raw href is returned
                    Log.d("FAVICON", "href = ${if (href != null && href.startsWith("http")) href else "$url/$href"}")
                }
                // This is null when there is no body or no matching link. It is an empty string
                // when the matching link has no href.
                href
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: RuntimeException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * The domain is inserted without encoding. For example, "example.com" gives
     * "...?sz=48&domain_url=example.com".
     */
    fun gStaticRedirectingUrl(domain: String, size: Int = 48): String {
        return "https://www.google.com/s2/favicons?sz=$size&domain_url=$domain"
    }

    fun duckDuckGoUrl(domain: String): String {
        return "https://icons.duckduckgo.com/ip3/$domain.ico"
    }

    fun gStaticRedirectingUrl(domain: Uri, size: Int = 48): String {
        return "https://www.google.com/s2/favicons?sz=$size&domain_url=${domain.host}"
    }

    fun duckDuckGoUrl(domain: Uri): String {
        return "https://icons.duckduckgo.com/ip3/${domain.host}.ico"
    }
}

/**
 * The page at the base URL itself, as text.
 */
interface GetHTML {
    @GET(".")
    suspend fun getHtml(): String?
}
