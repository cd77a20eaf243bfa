/*
 * Holds the single url sent as the JSON body of the scan request and makes it Parcelable for
 * passing between Android components.
 */
package com.evvelio.supernova.dto.api.network

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RequestPayload(
    @SerializedName("url")
    val url: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<RequestPayload> {
            // The !! cannot fail for data written by writeToParcel, since url is non-null.
            override fun createFromParcel(parcel: Parcel) =
                RequestPayload(
                    parcel.readString()!!
                )

            override fun newArray(size: Int) = Array<RequestPayload?>(size) {
                null
            }
        }
    }
}
