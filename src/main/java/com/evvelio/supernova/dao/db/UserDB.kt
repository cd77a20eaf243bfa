/*
 * Room database of UserAccount rows, using the bitmap type converters, handed out as one instance
 * per process.
 */
package com.evvelio.supernova.dao.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.evvelio.supernova.dao.UserDao
import com.evvelio.supernova.dto.BitmapConverters
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.EncryptedDBSupport

@Database(entities = [UserAccount::class], version = 4, exportSchema = false)
@TypeConverters(BitmapConverters::class)
abstract class UserDB : RoomDatabase() {

    abstract fun userDao(): UserDao

    companion object {
        @Volatile
        private var DB: UserDB? = null

        fun getInstance(ctx: Context): UserDB {
            // Builds the database on the first call and caches it in DB. It opens through
            // EncryptedDBSupport's helper factory. A version change with no migration drops and
            // recreates the tables.
            return DB ?: Room.databaseBuilder(ctx.applicationContext, UserDB::class.java, "UserDB")
                .allowMainThreadQueries()
                .openHelperFactory(EncryptedDBSupport.support())
                .fallbackToDestructiveMigration()
                .build()
                .also { DB = it }
        }
    }

}
