/*
 * Parcelable record of one breach, holding its name, its description and its compromised-data
 * labels.
 */
package com.evvelio.supernova.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PwnSource(
    val name: String = "",
    val detail: String = "",
    var compromisedData: List<String> = emptyList()
): Parcelable
