// Stand-in for the app's backends (breach lookup, online accounts, phone OTP, URL scanner, whois): a local HTTP server over the data files in stubs/data.
package stubs.server

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Serves, on 127.0.0.1 and a free port:
 * POST /armourapi/hibp, GET /accounts, POST /idmsa/send-otp, POST /idmsa/verify-otp, POST /scan/,
 * GET /whois/when, GET /whois/where, and the media files of <data>/media/ at GET /media/<name>. Data files come from the directory named by the system
 * property standin.data (default "stubs/data"), else from the class path under stubs/data/.
 */
object StandInServer {
    private data class Message(val message: String)
    private data class Ratings(val rating: String, val score: Float, val description: String)
    private data class Info(val ip: List<String>)
    private data class ScanAnswer(val ratings: Ratings, val info: Info)

    private val gson = Gson()
    private val random = SecureRandom()
    private val otps = ConcurrentHashMap<String, String>()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private var baseUrl: String? = null
    private lateinit var breaches: JsonObject
    private lateinit var accounts: JsonObject
    private lateinit var registry: JsonObject
    private lateinit var hosts: JsonObject
    private lateinit var countries: JsonObject

    private val riskyWords = listOf(
        "login", "signin", "verify", "account", "secure", "update", "confirm", "password", "bank", "free"
    )
    private val riskyTlds = setOf(
        "zip", "mov", "xyz", "top", "tk", "ml", "ga", "cf", "gq", "click", "work", "loan", "country", "rest"
    )

    /** Starts the server once and returns its base URL, e.g. "http://127.0.0.1:40123/". */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        breaches = load("breaches.json")
        accounts = load("accounts.json")
        registry = load("registry.json")
        hosts = load("hosts.json")
        countries = load("ip_countries.json")
        val executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        http.createContext("/") { handle(it) }
        http.executor = executor
        http.start()
        server = http
        pool = executor
        // The data files name the server as ${standin.url}, e.g. the advice videos of the Realtime Database stand-in.
        return "http://127.0.0.1:${http.address.port}/".also { baseUrl = it; System.setProperty("standin.url", it) }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
        baseUrl = null
        otps.clear()
    }

    private fun load(name: String): JsonObject {
        val file = File(System.getProperty("standin.data", "stubs/data"), name)
        val text = if (file.isFile) file.readText()
        else StandInServer::class.java.getResourceAsStream("/stubs/data/$name")?.reader()?.use { it.readText() }
            ?: error("stand-in data file not found: ${file.absolutePath}")
        return JsonParser.parseString(text).asJsonObject.apply { remove("_comment") }
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimEnd('/')
            val query = params(ex.requestURI.rawQuery)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (ex.requestMethod == "GET" && path.startsWith("/media/")) return media(ex, path.substringAfterLast('/'))
            when ("${ex.requestMethod} $path") {
                "POST /armourapi/hibp" -> reply(ex, 200, breachesOf(body))
                "GET /accounts" -> reply(ex, 200, accounts.get(query["email"].orEmpty().trim().lowercase()) ?: JsonArray())
                "POST /idmsa/send-otp" -> sendOtp(ex, JsonParser.parseString(body).asJsonObject)
                "POST /idmsa/verify-otp" -> verifyOtp(ex, JsonParser.parseString(body).asJsonObject)
                "POST /scan" -> reply(ex, 200, scan(JsonParser.parseString(body).asJsonObject.str("url")))
                "GET /whois/when" -> reply(ex, 200, registeredOn(query["hostname"].orEmpty()))
                "GET /whois/where" -> reply(ex, 200, countryOf(query["server_ip"].orEmpty()))
                else -> reply(ex, 404, Message("Not found"))
            }
        } catch (e: Exception) {
            reply(ex, 400, Message(e.message ?: "Bad request"))
        }
    }

    private fun reply(ex: HttpExchange, status: Int, value: Any) {
        val bytes = gson.toJson(value).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun media(ex: HttpExchange, name: String) {
        val file = File(System.getProperty("standin.data", "stubs/data"), "media/$name")
        if (!file.isFile) return reply(ex, 404, Message("Not found"))
        ex.responseHeaders.set("Content-Type", if (name.endsWith(".mp4")) "video/mp4" else "application/octet-stream")
        ex.sendResponseHeaders(200, file.length())
        ex.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
    }

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    /** The body is the raw email; each breach name listed for it is replaced by its details. */
    private fun breachesOf(email: String): JsonArray {
        val found = JsonArray()
        val details = breaches.getAsJsonObject("breaches")
        breaches.getAsJsonObject("emails").get(email.trim().lowercase())?.asJsonArray
            ?.forEach { name -> details.get(name.asString)?.let(found::add) }
        return found
    }

    private fun sendOtp(ex: HttpExchange, payload: JsonObject) {
        val phone = payload.str("phone").trim()
        if (phone.isEmpty()) return reply(ex, 400, Message("Phone number is required"))
        val code = random.nextInt(1_000_000).toString().padStart(6, '0')
        otps[phone] = code
        log("OTP for $phone: $code")
        reply(ex, 200, Message("OTP sent successfully"))
    }

    /** A matching code is used up; a wrong one leaves the issued code in place. */
    private fun verifyOtp(ex: HttpExchange, payload: JsonObject) {
        val phone = payload.str("phone").trim()
        if (phone.isNotEmpty() && otps.remove(phone, payload.str("otp").trim())) {
            reply(ex, 200, Message("OTP verified successfully"))
        } else {
            reply(ex, 401, Message("Invalid OTP"))
        }
    }

    /** The SMS the phone would get: printed, and written to the phone's log (tag StandInServer). */
    private fun log(line: String) {
        println(line)
        Log.i("StandInServer", line)
    }

    /** Rates a URL from its own features: 100 minus a penalty per finding, graded A to F. */
    private fun scan(url: String): List<ScanAnswer> {
        if (url.isBlank()) return emptyList()
        val uri = URI(url.trim())
        val host = (uri.host ?: uri.rawAuthority?.substringAfterLast('@')?.substringBefore(':') ?: return emptyList())
            .trim('[', ']').lowercase()
        val ipHost = isIpLiteral(host)
        val findings = mutableListOf<Pair<Int, String>>()
        if (uri.scheme?.lowercase() != "https") findings += 20 to "no HTTPS"
        if (ipHost) findings += 25 to "host is a bare IP address"
        if ('@' in uri.rawAuthority.orEmpty()) findings += 20 to "text before '@' hides the real host"
        if ("xn--" in host || host.any { it.code > 127 }) findings += 15 to "look-alike (punycode) host name"
        host.split('.').filterNot { it.startsWith("xn--") }.sumOf { label -> label.count { it == '-' } }
            .takeIf { it > 0 }?.let { findings += 5 * minOf(it, 3) to "hyphens in host name" }
        if (!ipHost && host.split('.').size - registrable(host).split('.').size >= 3) findings += 10 to "many subdomains"
        if (url.length > 75) findings += 10 to "long URL (${url.length} characters)"
        riskyWords.filter { it in url.lowercase() }.takeIf { it.isNotEmpty() }
            ?.let { findings += 5 * it.size to "suspicious words: ${it.joinToString()}" }
        if (!ipHost && host.substringAfterLast('.') in riskyTlds) findings += 15 to "uncommon top-level domain .${host.substringAfterLast('.')}"
        if (uri.port != -1 && uri.port != 80 && uri.port != 443) findings += 5 to "non-standard port ${uri.port}"
        val score = maxOf(0, 100 - findings.sumOf { it.first })
        val grade = when {
            score >= 90 -> "A"
            score >= 75 -> "B"
            score >= 60 -> "C"
            score >= 45 -> "D"
            score >= 30 -> "E"
            else -> "F"
        }
        val description = if (findings.isEmpty()) "No risky features found in this URL"
        else "Found: " + findings.joinToString("; ") { it.second }
        return listOf(ScanAnswer(Ratings(grade, score.toFloat(), description), Info(listOfNotNull(addressOf(host)))))
    }

    /** An IP literal is itself; then the hosts data file; then the system resolver, for up to 3 seconds. */
    private fun addressOf(host: String): String? = when {
        isIpLiteral(host) -> host
        hosts.has(host.removePrefix("www.")) -> hosts.get(host.removePrefix("www.")).asString
        else -> runCatching {
            pool!!.submit(Callable { InetAddress.getByName(host).hostAddress }).get(3, TimeUnit.SECONDS)
        }.getOrNull()
    }

    private fun isIpLiteral(host: String) = host.matches(Regex("""\d{1,3}(\.\d{1,3}){3}""")) || ':' in host

    /** Last two labels, or three under a two-letter country code's second level (example.co.uk). */
    private fun registrable(host: String): String {
        val labels = host.trimEnd('.').split('.')
        val n = if (labels.size > 2 && labels.last().length == 2 &&
            labels[labels.size - 2] in setOf("co", "com", "org", "net", "ac", "gov", "edu")) 3 else 2
        return labels.takeLast(n).joinToString(".")
    }

    private fun registeredOn(hostname: String): List<String> {
        val host = hostname.trim().lowercase()
        if (host.isEmpty() || isIpLiteral(host)) return emptyList()
        return listOfNotNull(registry.get(registrable(host))?.asString)
    }

    /** The longest matching CIDR block of the data file; no match gives the app's own "--" shape. */
    private fun countryOf(ip: String): Any {
        val address = ip.trim().takeIf(::isIpLiteral)?.let { runCatching { InetAddress.getByName(it).address }.getOrNull() }
        val best: JsonElement? = address?.let { a ->
            countries.entrySet().filter { inBlock(a, it.key) }.maxByOrNull { it.key.substringAfter('/').toInt() }?.value
        }
        return best ?: mapOf("country_name" to "--", "latitude" to 0.0, "longitude" to 0.0)
    }

    private fun inBlock(address: ByteArray, cidr: String): Boolean {
        val net = InetAddress.getByName(cidr.substringBefore('/')).address
        if (net.size != address.size) return false
        val bits = cidr.substringAfter('/').toInt()
        val mask = BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE).shiftLeft(net.size * 8 - bits)
        return BigInteger(1, net).and(mask) == BigInteger(1, address).and(mask)
    }
}
