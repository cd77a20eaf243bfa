/*
 * Room access to stored ScreenCounter rows, which can be saved one at a time or read all together.
 */
package com.evvelio.supernova.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvelio.supernova.dto.ScreenCounter

const val SCREEN_COUNT_TABLE: String = "SCREEN"

@Dao
interface ScreenCountDao {
    /**
     * A counter whose primary key already exists replaces the stored row instead of failing.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveScreenCounter(ctr: ScreenCounter)

    @Transaction
    @Query("SELECT * FROM $SCREEN_COUNT_TABLE")
    suspend fun retriveCounts(): List<ScreenCounter>

}
