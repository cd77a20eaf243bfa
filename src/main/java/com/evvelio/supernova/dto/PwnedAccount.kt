/*
 * Keeps one email address's breach lookup results as a Room row keyed by email, and can be passed
 * between Android components as a Parcelable.
 */
package com.evvelio.supernova.dto

import android.os.Parcelable
import com.evvelio.supernova.dto.api.HIBPResponseItem
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evvelio.supernova.dao.PWN_TABLE
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so the class can be built without arguments, and only one row can
 * exist per email.
 */
@Parcelize
@Entity(tableName = PWN_TABLE)
data class PwnedAccount(
    @PrimaryKey val email: String = "",
    var foundIn: List<HIBPResponseItem> = listOf(),
    var completionFlag: List<String> = listOf(),
    val isVerified: Boolean = false
) : Parcelable
