/*
 * Builds a partial safety scan of a link from a URL scan service's rating and IP, the domain's
 * WHOIS registration age and the IP's location, and passes it between Android components as a
 * Parcelable. The companion forUrl does all the network work, and the instance forUrl only
 * delegates to it. A lookup that yields nothing falls back to 'F', 0 months or the "--" country,
 * so a result is still built. Only a missing host or a thrown exception gives null.
 */
package com.evvelio.supernova.dto.api.network

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

data class PartialScanResult(
    override val ratingGrade: Char = 'F',
    override val domainAgeInMonths: Float = 0F,
    override val originCountry: CountryInfo = CountryInfo("--", 0.0, 0.0)
) : Parcelable, ScanResult {

    override suspend fun forUrl(url: String, onError: (Exception) -> Unit) = Companion.forUrl(url, onError)

    /**
     * Widens to a CompleteScanResult, filling the two values this class does not hold with -1f and
     * "N/A".
     */
    fun asComplete() = CompleteScanResult(
        -1f, ratingGrade, domainAgeInMonths, "N/A", originCountry
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order must match the reads in CREATOR.createFromParcel; the grade goes out as its
        // Int char code and comes back through toChar.
        dest.writeInt(ratingGrade.code)
        dest.writeFloat(domainAgeInMonths)
        originCountry.writeToParcel(dest, flags)
    }

    companion object {
        suspend fun forUrl(url: String, onError: (Exception) -> Unit = {}): PartialScanResult? {
            try {
                //Make sure the url has a scheme
                val realURL =
                    if (url.hasWebScheme()) url
                    else "http://$url"
                //Get domain
                val domain = Uri.parse(realURL).host ?: return null
                //Fetch stats
                //scan
                val scanResponse = URLScanService.scan(realURL)?.firstOrNull()?.let {
                    Log.d("SCAN-URL", "API $it")
                    // Only the first scan entry counts: the first character of its rating and its
                    // first IP, with 'F' or an empty IP when absent.
                    return@let Pair(
                        it.ratings.rating.toCharArray().firstOrNull() ?: 'F',
                        it.info.ip.firstOrNull() ?: ""
                    )
                }
                //domain age
                val domainAge = (WhoisService
                    .since(domain)
                    ?.firstOrNull()
                    ?.let {
                        val toDate = LocalDate.now()
                        val fromDate = LocalDate.parse(
                            it,
                            DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())
                        ) ?: toDate
                        // Counts whole months only, so 2020-01-15 read on 2020-03-14 gives 1, not
                        // 2.
                        return@let ChronoUnit.MONTHS.between(fromDate, toDate).toFloat()
                    } ?: 0F)
                //origin country
                val orgCountry = (WhoisService.where(scanResponse?.second ?: "")
                    ?: CountryInfo("--", 0.0, 0.0))
                return PartialScanResult(
                    scanResponse?.first ?: 'F', domainAge, orgCountry
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                Log.d("SCAN-URL", ex.message ?: "Unknown Error", ex)
                // A failure in any lookup or in the date parse lands here and reaches onError
                // before null is returned.
                onError(ex)
            }
            return null
        }

        @Suppress("unused")
        @JvmField
        val CREATOR = object: Parcelable.Creator<PartialScanResult> {
            override fun createFromParcel(parcel: Parcel) = PartialScanResult(
                parcel.readInt().toChar(), parcel.readFloat(), CountryInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = Array<PartialScanResult?>(size) { null }

        }
    }
}
