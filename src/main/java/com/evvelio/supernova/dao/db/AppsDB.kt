/*
 * Defines the Room database of AppInfo rows, with converters for bitmap and permission fields,
 * opened through an encrypted open-helper factory. getInstance builds a single shared instance on
 * first use and returns it afterwards, so every caller gets the same database and its appDao.
 */
package com.evvelio.supernova.dao.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.evvelio.supernova.dao.StoredAppInfoDao
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.AppPermissionConverters
import com.evvelio.supernova.dto.BitmapConverters
import com.evvelio.supernova.dto.data.EncryptedDBSupport

@Database(entities = [AppInfo::class], version = 4, exportSchema = false)
@TypeConverters(BitmapConverters::class, AppPermissionConverters::class)
abstract class AppsDB: RoomDatabase() {
    abstract fun appDao(): StoredAppInfoDao

    companion object {
        /**
         * Volatile so an instance stored by one thread is seen by the others.
         */
        @Volatile
        private var DB: AppsDB? = null

        /**
         * Uses the application context so the database does not keep an Activity passed as ctx
         * alive. Main-thread queries are allowed, so DAO calls on the UI thread do not throw.
         */
        fun getInstance(ctx: Context): AppsDB {
            // Locking on the companion stops two concurrent first calls from building two
            // databases.
            synchronized(this) {
                // A version gap falls back to a destructive rebuild that drops stored rows.
                return DB
                    ?: Room.databaseBuilder(
                        ctx.applicationContext,
                        AppsDB::class.java,
                        "AppsDB"
                    ).allowMainThreadQueries().openHelperFactory(EncryptedDBSupport.support()).fallbackToDestructiveMigration().build().also{ DB = it }
            }
        }
    }
}
