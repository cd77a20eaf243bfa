/*
 * Room queries for PwnedAccount rows, keyed by email lookups, with listing, upsert-style insert
 * and delete.
 */
package com.evvelio.supernova.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evvelio.supernova.dto.PwnedAccount

const val PWN_TABLE = "PwnedAccount"

@Dao
interface PwnDao {
    /**
     * isVerified is stored as an integer, so DESC puts verified (1) accounts before unverified (0)
     * ones.
     */
    @Query("SELECT * FROM $PWN_TABLE ORDER BY isVerified DESC")
    suspend fun fetchAccounts(): List<PwnedAccount>
    /**
     * Returns null when no row has this email.
     */
    @Query("SELECT * FROM $PWN_TABLE WHERE email = :email")
    suspend fun fetchAccount(email: String): PwnedAccount?
    /**
     * Adding an existing primary key replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAccount(account: PwnedAccount)
    @Delete
    suspend fun deleteAccount(account: PwnedAccount)

}
