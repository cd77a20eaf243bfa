/*
 * Room database for the OnlineAccounts table, reached through TwoFADao and built once per process
 * by getInstance. It opens through EncryptedDBSupport's helper factory and allows main-thread
 * queries. A version change without a migration drops and recreates the tables.
 */
package com.evvelio.supernova.dao.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.evvelio.supernova.dao.TwoFADao
import com.evvelio.supernova.dto.CompletionFlagConverters
import com.evvelio.supernova.dto.OnlineAccounts
import com.evvelio.supernova.dto.data.EncryptedDBSupport

@Database(entities = [OnlineAccounts::class], version = 4, exportSchema = false)
@TypeConverters(CompletionFlagConverters::class)
abstract class HoleheDB: RoomDatabase() {
    abstract fun holeheDao(): TwoFADao

    companion object {
        /**
         * Volatile makes the instance stored inside the lock visible to other threads.
         */
        @Volatile
        private var DB: HoleheDB? = null

        /**
         * Concurrent first calls build only one instance; the application context avoids holding
         * an Activity.
         */
        fun getInstance(ctx: Context): HoleheDB = synchronized(this) {
            DB ?: Room.databaseBuilder(
                    ctx.applicationContext,
                    HoleheDB::class.java,
                    "HoleheDB"
                )
                    .allowMainThreadQueries()
                    .openHelperFactory(EncryptedDBSupport.support())
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { DB = it }
        }
    }
}
