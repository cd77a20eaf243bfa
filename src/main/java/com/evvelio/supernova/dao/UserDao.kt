/*
 * Room access to the UserInfo table, where a loggedin flag marks the current user.
 */
package com.evvelio.supernova.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.evvelio.supernova.dto.UserAccount

const val USER_TABLE = "UserInfo"

@Dao
interface UserDao {
    /**
     * Inserts a new row or updates the row that has the same primary key.
     */
    @Upsert
    suspend fun saveUser(user: UserAccount)

    /**
     * If several rows have loggedin set, Room returns only the first row the query yields.
     */
    @Query("SELECT * FROM $USER_TABLE where loggedin = true")
    suspend fun getLoggedInUser(): UserAccount?

    @Query("SELECT * FROM $USER_TABLE WHERE email = :email")
    suspend fun getUserByEmail(email: String): UserAccount?

    @Delete
    suspend fun deleteUser(user: UserAccount)

}
