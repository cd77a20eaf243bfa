package com.evvelio.supernova.dto

import android.os.Parcelable
import com.evvelio.supernova.dto.api.HIBPResponseItem
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a no-argument instance holds empty lists.
 */
@Parcelize
data class PwnedAccount(
    val email: String = "",
    var foundIn: List<HIBPResponseItem> = listOf(),
    var completionFlag: List<String> = listOf()
) : Parcelable
