/*
 * Scores a scanned link from 0 to 5 from three parts: the letter grade, how long the domain has
 * been registered, and whether its origin country is blacklisted. For example, grade B, two months
 * old and an allowed country give (4 + 1/(2·2+1) + 1) / 3 = (4 + 0.2 + 1) / 3 ≈ 1.73.
 */
package com.evvelio.supernova.dto.api.network

import com.evvelio.supernova.dto.data.Views
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Turns a grade letter into its part score; any other letter, or none, scores 0.
 */
private val MAPPING = mapOf(
    'A' to 5,
    'B' to 4,
    'C' to 3,
    'D' to 2,
    'E' to 1,
    'F' to 0
)

/**
 * Counts the months from the first registry date to today; 0 when the lookup returns no date.
 */
private suspend fun monthsSince(hostname: String) =
    WhoisService.since(hostname).firstOrNull()?.let {
        LocalDate.parse(it, DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault()))
            ?: LocalDate.now()
    }?.let {
        ChronoUnit.MONTHS.between(it, LocalDate.now()).toFloat()
    } ?: 0f

private suspend fun originOf(ip: String) = WhoisService.where(ip) ?: CountryInfo("--", 0.0, 0.0)

// Average of the grade, domain-age and origin-country scores, clamped to 0..5.
fun ScanResult.evaluateFinalScore() = min(5f, max(0f, (
        (MAPPING[ratingGrade]?.toFloat() ?: 0f)
                +
        (if(domainAgeInMonths > 6f) 5f else 1f / (domainAgeInMonths * 2f + 1f))
                +
        if(originCountry.countryName in Views.CountryBlackilist.countries.value) -2f else 1f
        ) / 3f))
