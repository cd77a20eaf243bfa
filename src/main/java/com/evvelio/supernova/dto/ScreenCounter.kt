package com.evvelio.supernova.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Defaults allow a no-argument instance with an empty name and zero time and count.
 */
@Parcelize
data class ScreenCounter(
    val screenName: String = "",
    val accessTime: Long = 0L,
    val count: Int = 0
) : Parcelable
