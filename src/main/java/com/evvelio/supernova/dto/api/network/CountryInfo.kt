/*
 * Holds a country name and coordinates, where the name maps from the country_name key when Gson
 * parses JSON, and lets the value travel in a Parcel. writeToParcel and createFromParcel must keep
 * the same order: name, latitude, longitude. CompleteScanResult relies on this order when it nests
 * a CountryInfo in its own parcel.
 */
package com.evvelio.supernova.dto.api.network

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CountryInfo(@SerializedName("country_name") val countryName: String,
                       val latitude: Double,
                       val longitude: Double
)
    : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryName)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object CREATOR : Parcelable.Creator<CountryInfo> {
        override fun createFromParcel(parcel: Parcel): CountryInfo {
            return CountryInfo(
                countryName = parcel.readString()!!,
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<CountryInfo?> {
            return arrayOfNulls(size)
        }
    }


}
