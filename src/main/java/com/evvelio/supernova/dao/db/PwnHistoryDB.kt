/*
 * Declares the Room database for breach account records, registering both converter classes, and
 * hands out one shared instance through getInstance. Callers reach the stored accounts through
 * pwnDao on that instance.
 */
package com.evvelio.supernova.dao.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.evvelio.supernova.dao.PwnDao
import com.evvelio.supernova.dto.CompletionFlagConverters
import com.evvelio.supernova.dto.Converters
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.data.EncryptedDBSupport

@Database(
    entities = [PwnedAccount::class],
    version = 4,
    exportSchema = false
)
@TypeConverters(Converters::class, CompletionFlagConverters::class)
abstract class PwnHistoryDB : RoomDatabase() {

    abstract fun pwnDao(): PwnDao

    companion object {

        @Volatile
        private var DB: PwnHistoryDB? = null

        // Lazily builds the single encrypted database instance
        fun getInstance(ctx: Context): PwnHistoryDB {

            // Every call takes the companion's lock, so two threads cannot both see null and build
            // two databases; @Volatile on DB makes the stored instance visible to other threads.
            synchronized(this) {
                var INSTANCE = DB

                if (INSTANCE == null) {

                    // Queries are allowed on the main thread, storage goes through the encrypted
                    // open helper, and a version change with no migration drops and recreates the
                    // tables, losing stored accounts.
                    INSTANCE = Room.databaseBuilder(
                        ctx.applicationContext,
                        PwnHistoryDB::class.java,
                        "PwnHistoryDB"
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
