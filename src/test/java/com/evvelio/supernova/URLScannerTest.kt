package com.evvelio.supernova

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.semantics.SemanticsProperties
import com.evvelio.supernova.dto.api.network.CompleteScanResult
import com.evvelio.supernova.dto.api.network.CountryInfo
import com.evvelio.supernova.dto.api.network.evaluateFinalScore
import com.evvelio.supernova.dto.data.Views
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
// a window tall enough for the whole result list
@Config(qualifiers = "h2400dp")
class URLScannerTest {
    private fun scanDisabled(activity: MainActivity) = SemanticsProperties.Disabled in Host.clickable(activity, "Scan URL").config

    @Test
    fun aTypedUrlIsScannedForGradeScoreSynopsisRegistryAgeAndCountryAndTheFinalScoreRulesHold() = runBlocking {
        val activity = signedIn()
        Host.settle({ Views.CountryBlackilist.countries.value.isNotEmpty() && "Scan\nWebsite" in Host.texts(activity) })
        Host.click(activity, "Scan\nWebsite")

        // the screen's check refuses an empty or malformed link
        Host.type(activity, 0, "")
        assertTrue(scanDisabled(activity))
        Host.type(activity, 0, "not a link")
        assertTrue(Host.texts(activity).toString(), "Enter a complete valid url." in Host.texts(activity) && scanDisabled(activity))

        // an old https domain in the United States
        Host.type(activity, 0, "https://example.com")
        Host.click(activity, "Scan URL")
        val months = ChronoUnit.MONTHS.between(LocalDate.parse("1995-08-14"), LocalDate.now())
        val old = listOf("Moderate", "A", "4", "No risky features found in this URL", "$months Months Ago.", "United States")
        assertTrue(Host.texts(activity).toString(), Host.settle({ Host.texts(activity).containsAll(old) }))

        // a bare-IP http link in a block-listed country; no scheme typed
        Host.type(activity, 0, "5.255.255.242/login")
        Host.click(activity, "Scan URL")
        val young = listOf("Unsafe", "D", "0", "0 Months Ago.", "Russia")
        assertTrue(Host.texts(activity).toString(), Host.settle({ Host.texts(activity).containsAll(young) }))
        assertTrue(Host.texts(activity).any { it.startsWith("Found: no HTTPS; host is a bare IP address; suspicious words: login") })

        // "Open With" lists the apps that open the link: WhatsApp opens its https links, and one typed without a scheme
        val whatsapp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        shadowOf(activity.packageManager).apply { addActivityIfNotPresent(whatsapp) }.addIntentFilterForActivity(whatsapp,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https"); addDataAuthority("wa.me", null) })
        Host.type(activity, 0, "wa.me/15551234567")
        Host.click(activity, "Scan URL")
        assertTrue(Host.settle({ "Open With" in Host.texts(activity) && "Russia" !in Host.texts(activity) }))
        Host.click(activity, "Open With")
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(listOf("Select an App", "Supported Apps", "WhatsApp", "Browsers", "Chrome", "Firefox")))
        Host.click(activity, "WhatsApp")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("com.whatsapp" to "https://wa.me/15551234567", opened.`package` to opened.dataString)

        // the final score's rules (one JVM per class: ML Kit's init provider runs once per process)
        val us = CountryInfo("United States", 0.0, 0.0)
        // grade A (5), older than 6 months (5), a country not block-listed (1)
        assertEquals(11f / 3, CompleteScanResult(100f, 'A', 7f, "", us).evaluateFinalScore(), 1e-4f)
        // a young domain scores 1 / (2 * months + 1); an unknown grade scores 0
        assertEquals((0f + 0.2f + 1f) / 3, CompleteScanResult(0f, '?', 2f, "", us).evaluateFinalScore(), 1e-4f)
        // a block-listed country takes 2 off, and the score never falls below 0
        assertEquals(0f, CompleteScanResult(0f, 'F', 0f, "", CountryInfo("Russia", 0.0, 0.0)).evaluateFinalScore())

        // a host no registry knows and no resolver finds: no date (0 months), no address, country "--"
        val unknown = CompleteScanResult.forUrl("unregistered-name.invalid")!!
        assertEquals(0f, unknown.domainAgeInMonths)
        assertEquals("--", unknown.originCountry.countryName)
    }
}
