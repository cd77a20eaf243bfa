package com.evvelio.supernova.dto.api.network

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

data class CompleteScanResult(
    val numericRating: Float = 0f,
    override val ratingGrade: Char = 'F',
    override val domainAgeInMonths: Float = 0f,
    val sandboxSynopsis: String = "Malicious",
    override val originCountry: CountryInfo = CountryInfo("--",0.0, 0.0))
    : Parcelable,
    ScanResult
{
    // Delegates to the companion builder, so a call through the ScanResult interface runs a fresh
    // lookup rather than returning this instance's values.
    override suspend fun forUrl(url: String, onError: (error: Exception) -> Unit): ScanResult? {
        return Companion.forUrl(url, onError)
    }

    companion object {
        suspend fun forUrl(
            url: String,
            onError:(error: Exception) -> Unit = { }
        ): CompleteScanResult? {
            return try {
                val normalizedUrl = if(url.hasWebScheme()) {
                    url
                } else {
                    "http://$url"
                }

                // A URL with no host ends the lookup with null before any service is called, and
                // onError is not invoked in that case.
                val domain = Uri.parse(normalizedUrl).host ?: return null

                val scanResultWrapper = URLScanService.scan(normalizedUrl)?.firstOrNull()

                // A rating string "B+" yields grade 'B', an empty rating yields '-', and an empty
                // IP list yields an empty string that is still passed to WhoisService.where.
                val (grade, score, ip) = scanResultWrapper?.let {
                    Log.d("SCAN-URL", "API $scanResultWrapper")
                    Triple(
                        scanResultWrapper.ratings.rating.toCharArray().firstOrNull() ?: '-',
                        scanResultWrapper.ratings.score,
                        scanResultWrapper.info.ip.firstOrNull() ?: ""
                    )
                } ?: Triple('F', 0.0f, "")

                val registrationDateStr = WhoisService.since(domain)?.firstOrNull()
                // ChronoUnit.MONTHS counts only whole months, so a date fourteen and a half months
                // back gives 14.0; a string that does not match yyyy-MM-dd throws and sends the
                // call to the catch block.
                val domainAgeInMonths = registrationDateStr?.let {
                    Locale.getDefault().let { locale ->
                        val today = LocalDate.now()
                        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", locale)
                        LocalDate.parse(registrationDateStr, formatter).let { parsedDate ->
                            ChronoUnit.MONTHS.between(parsedDate, today).toFloat()
                        }
                    }
                } ?: 0.0f

                val origin = WhoisService.where(ip) ?: CountryInfo("--", 0.0, 0.0)
                val description = scanResultWrapper?.ratings?.description ?: "Potentially Harmful"

                return CompleteScanResult(score, grade, domainAgeInMonths, description, origin)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("SCAN-URL", e.message ?: "Unknown Error", e)
                onError(e)
                null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CompleteScanResult> = object : Parcelable.Creator<CompleteScanResult> {
            override fun createFromParcel(source: Parcel): CompleteScanResult = CompleteScanResult(source)
            override fun newArray(size: Int): Array<CompleteScanResult?> = arrayOfNulls(size)
        }
    }

    // Field order must match writeToParcel; the grade travels as its Int char code.
    constructor(source: Parcel) : this(
        source.readFloat(),
        source.readInt().toChar(),
        source.readFloat(),
        source.readString()!!,
        CountryInfo.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(numericRating)
        writeInt(ratingGrade.toInt())
        writeFloat(domainAgeInMonths)
        writeString(sandboxSynopsis)
        originCountry.writeToParcel(this, flags)
    }


}
