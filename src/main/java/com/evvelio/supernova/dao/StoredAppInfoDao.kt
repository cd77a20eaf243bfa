package com.evvelio.supernova.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvelio.supernova.dto.AppInfo

const val APP_TABLE = "InstalledApps"

@Dao
interface StoredAppInfoDao {
    @Query("SELECT * FROM $APP_TABLE")
    suspend fun getInstalledApps(): List<AppInfo>

    /**
     * limit 1 returns a single row even if several share the same pkg.
     */
    @Query("SELECT * FROM $APP_TABLE where pkg = :pkg limit 1")
    suspend fun getAppInfo(pkg: String): AppInfo

    /**
     * The whole list is inserted in one transaction; a row with an existing pkg replaces it.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(apps: List<AppInfo>)

    @Insert
    suspend fun addAppInfo(appInfo: AppInfo)

    @Delete
    suspend fun deleteApp(appInfo: AppInfo)


}
