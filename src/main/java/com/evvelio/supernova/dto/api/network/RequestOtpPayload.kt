/*
 * Carries a phone OTP request body, serialized by Gson with firebase_uid as the uid key, and makes
 * it Parcelable so it can pass between Android components.
 */
package com.evvelio.supernova.dto.api.network

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RequestOtpPayload(
    val phone: String = "",
    @SerializedName("firebase_uid") val firebaseUid: String = "",
    val iso: String = "",
    val isd: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        dest.writeString(firebaseUid)
        dest.writeString(iso)
        dest.writeString(isd)
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<RequestOtpPayload> {
            // Reads must follow the write order in writeToParcel; each !! throws on a null slot,
            // which writeToParcel never writes since all four fields are non-null.
            override fun createFromParcel(parcel: Parcel) = RequestOtpPayload(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = Array<RequestOtpPayload?>(size) { null }
        }
    }
}
