/*
 * Room database holding WiFiConnectionInfo rows, encrypted through the open helper from
 * EncryptedDBSupport.support(). getInstance hands out a single shared instance that is built on
 * first use.
 */
package com.evvelio.supernova.dao.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.evvelio.supernova.dao.WiFiHistoryDao
import com.evvelio.supernova.dto.data.EncryptedDBSupport
import com.evvelio.supernova.dto.WiFiConnectionInfo

@Database(entities = [WiFiConnectionInfo::class],
    version = 2,
    exportSchema = false)
abstract class WiFiHistoryDB: RoomDatabase() {

    abstract fun wifiDao(): WiFiHistoryDao

    companion object {
        /**
         * Volatile together with the lock makes the stored instance visible to every thread.
         */
        @Volatile
        private var DB: WiFiHistoryDB? = null

        fun getInstance(ctx: Context): WiFiHistoryDB {
            // The whole check runs under the companion lock, so concurrent first calls build only
            // one database.
            return synchronized(this){
                DB ?: Room.databaseBuilder(
                    ctx.applicationContext,
                    WiFiHistoryDB::class.java,
                    "WiFiHistoryDB"
                )
                    .allowMainThreadQueries()
                    .openHelperFactory(EncryptedDBSupport.support())
                    .fallbackToDestructiveMigration()
                    .build().also { DB = it }
            }
        }
    }
}
