/*
 * Holds the OTP endpoints' reply, mapped by Gson from the JSON keys message and retryAfter, and
 * Parcelable through @Parcelize.
 */
package com.evvelio.supernova.dto.api.network

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
@Parcelize
data class IdmsaResponse(
    @SerializedName("message")
    val message: String = "",
    @SerializedName("retryAfter")
    val retryAfter: Float? = null,
): Parcelable
