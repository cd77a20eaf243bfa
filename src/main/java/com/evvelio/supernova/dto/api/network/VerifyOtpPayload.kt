/*
 * Holds a phone number and the one-time code to verify, both empty by default; @Parcelize makes it
 * Parcelable.
 */
package com.evvelio.supernova.dto.api.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VerifyOtpPayload(val phone: String = "",
                       val otp: String = ""
) : Parcelable
