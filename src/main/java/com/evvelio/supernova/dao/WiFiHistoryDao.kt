/*
 * Room storage for WiFiConnectionInfo history, with bulk and single saves and lookup by BSSID.
 */
package com.evvelio.supernova.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvelio.supernova.dto.WiFiConnectionInfo

const val WIFI_TABLE = "WiFiConnectionHistory"

@Dao
interface WiFiHistoryDao {
    @Transaction
    @Query("SELECT * FROM $WIFI_TABLE")
    suspend fun getSavedConnections(): List<WiFiConnectionInfo>

    @Transaction
    @Insert
    suspend fun saveConnections(cxns: List<WiFiConnectionInfo>)

    @Transaction
    @Query("SELECT * FROM $WIFI_TABLE WHERE bssid = :bssid")
    suspend fun findBSSID(bssid: String): WiFiConnectionInfo?

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addConnection(cxn: WiFiConnectionInfo)

}
