package com.evvelio.supernova.dto.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One breach the breach lookup reports for an email; stored in PwnHistoryDB through Converters.
 */
@Parcelize
data class HIBPResponseItem(
    val title: String = "",
    val domain: String = "",
    val logoPath: String = "",
    val description: String? = null,
    val dataClasses: List<String> = emptyList()
) : Parcelable
