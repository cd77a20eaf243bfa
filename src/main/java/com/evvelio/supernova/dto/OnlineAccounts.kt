package com.evvelio.supernova.dto

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evvelio.supernova.dao.TWO_FA_TABLE
import kotlinx.parcelize.Parcelize

/**
 * Both lists are var and take part in equals and hashCode. Reassigning them changes the object's
 * hash.
 */
@Parcelize
@Entity(tableName = TWO_FA_TABLE)
data class OnlineAccounts(
    @PrimaryKey val email: String = "",
    var sites: List<String> = emptyList(),
    var completedSites: List<String> = emptyList(),
    // When the account list was first recorded, in seconds since the epoch.
    var timeStamp: Long? = System.currentTimeMillis() / 1000
): Parcelable
