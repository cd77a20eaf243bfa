package com.evvelio.supernova.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both lists are var and take part in equals and hashCode. Reassigning them changes the object's
 * hash.
 */
@Parcelize
data class OnlineAccounts(
    val email: String = "",
    var sites: List<String> = emptyList(),
    var completedSites: List<String> = emptyList()
): Parcelable
