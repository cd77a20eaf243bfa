/*
 * Common shape of scan results, with a suspend lookup that builds one.
 */
package com.evvelio.supernova.dto.api.network

interface ScanResult {

    val ratingGrade: Char

    val domainAgeInMonths: Float

    val originCountry: CountryInfo

    suspend fun forUrl(url: String, onError: (Exception) -> Unit = {}): ScanResult?
}
