/*
 * Holds one screen's access time and count as a Room row, and can also be passed as a Parcelable.
 */
package com.evvelio.supernova.dto

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evvelio.supernova.dao.SCREEN_COUNT_TABLE
import kotlinx.parcelize.Parcelize

/**
 * screenName is the primary key, so each screen has at most one row.
 */
@Parcelize
@Entity(tableName = SCREEN_COUNT_TABLE)
data class ScreenCounter(
    @PrimaryKey val screenName: String = "",
    val accessTime: Long = 0L,
    val count: Int = 0
) : Parcelable
