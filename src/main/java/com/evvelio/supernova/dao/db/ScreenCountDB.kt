/*
 * Declares the Room database for screen counter records and lazily creates one shared instance,
 * which getInstance hands out. Callers reach the counters through countDao.
 */
package com.evvelio.supernova.dao.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.evvelio.supernova.dao.ScreenCountDao
import com.evvelio.supernova.dto.Converters
import com.evvelio.supernova.dto.ScreenCounter
import com.evvelio.supernova.dto.data.EncryptedDBSupport

@Database(
    entities = [ScreenCounter::class],
    version = 4,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class ScreenCountDB : RoomDatabase() {

    abstract fun countDao(): ScreenCountDao

    companion object {

        @Volatile
        private var DB: ScreenCountDB? = null

        // Lazily builds the single encrypted database instance
        fun getInstance(ctx: Context): ScreenCountDB {

            // Holding the companion's lock for the null check and the build means concurrent first
            // calls still create only one database.
            synchronized(this) {
                var INSTANCE = DB

                if (INSTANCE == null) {

                    // This is the same setup as the breach database: main-thread queries, the
                    // encrypted open helper, and dropping all counters when the version changes
                    // without a migration.
                    INSTANCE = Room.databaseBuilder(
                        ctx.applicationContext,
                        ScreenCountDB::class.java,
                        "ScreenCountDB"
                    )
                        .allowMainThreadQueries()
                        .openHelperFactory(EncryptedDBSupport.support())
                        .fallbackToDestructiveMigration()
                        .build()
                    DB = INSTANCE
                }
                return INSTANCE
            }
        }

    }
}
