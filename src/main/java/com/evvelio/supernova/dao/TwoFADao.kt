/*
 * Room storage for OnlineAccounts results in the HOLEHE table, looked up by email.
 */
package com.evvelio.supernova.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evvelio.supernova.dto.OnlineAccounts

const val TWO_FA_TABLE = "HOLEHE"

@Dao
interface TwoFADao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(accounts: OnlineAccounts)

    /**
     * SQLite treats == like =, and the call returns null when no row matches.
     */
    @Query("SELECT * FROM $TWO_FA_TABLE WHERE email == :email")
    suspend fun emailVisibility(email: String): OnlineAccounts?

    @Delete
    suspend fun delete(accounts: OnlineAccounts)
}
