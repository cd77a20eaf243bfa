/*
 * Parcelable holder for one advice item, in which every field has a default and only video may be
 * null.
 */
package com.evvelio.supernova.dto

import android.os.Parcelable
import android.util.Log
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExpertAdvice(
    val photo: String = "",
    val title: String = "",
    val subtitle: String = "",
    val text: String = "",
    val video: String? = null
): Parcelable {

    /**
     * This runs for every construction, including instances rebuilt from a Parcel.
     */
    init {
        Log.d("ExperAdvice", "New object created")
    }
}
