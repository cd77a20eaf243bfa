/*
 * Checks that each of the app's five databases, found on disk at version 3, is at version 4 once
 * the app opens it. The test prepares the host and writes an empty SQLite file stamped version 3
 * under each database name. It then launches MainActivity and reads the version through each
 * database singleton's open helper.
 */
package com.evvelio.supernova

import android.database.sqlite.SQLiteDatabase
import com.evvelio.supernova.dao.db.AppsDB
import com.evvelio.supernova.dao.db.HoleheDB
import com.evvelio.supernova.dao.db.PwnHistoryDB
import com.evvelio.supernova.dao.db.ScreenCountDB
import com.evvelio.supernova.dao.db.UserDB
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DatabaseUpgradeTest {
    @Test
    fun databasesTheFormerVersionLeftOpenAtTheNewVersion() {
        Host.prepare()
        // the phone holds each database as version 3 of the app left it
        val app = RuntimeEnvironment.getApplication()
        for (name in listOf("UserDB", "ScreenCountDB", "AppsDB", "HoleheDB", "PwnHistoryDB")) {
            // The app's database directory may not exist yet in a fresh app data folder, and
            // creating the file would fail without it.
            app.getDatabasePath(name).parentFile!!.mkdirs()
            // Setting the version writes it into the file, and use closes the handle before the
            // app opens the same file itself.
            SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null).use { it.version = 3 }
        }
        // The launch comes after the files exist, so each database must go from 3 to 4 when
        // opened.
        val activity = Host.launch()
        val opened = listOf(UserDB.getInstance(activity), ScreenCountDB.getInstance(activity), AppsDB.getInstance(activity),
            HoleheDB.getInstance(activity), PwnHistoryDB.getInstance(activity)).map { it.openHelper.writableDatabase.version }
        // All five at 4 means each 3-to-4 step ran without throwing.
        assertEquals(listOf(4, 4, 4, 4, 4), opened)
    }
}
