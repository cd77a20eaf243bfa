/*
 * Checks that records written through Views and the database singletons can be read back. A user
 * logged in through Views.User is found in UserDB and reloaded by a fresh UserRepo, and a later
 * setUser with only the email leaves the stored phone in place. A stored breach is surfaced by
 * Views.Pwn, marked handled and scored; apps saved twice stay one row; a Wi-Fi record is found by
 * its BSSID; and a screen visit is counted.
 */
package com.evvelio.supernova

import android.graphics.Bitmap
import com.evvelio.supernova.dao.db.AppsDB
import com.evvelio.supernova.dao.db.PwnHistoryDB
import com.evvelio.supernova.dao.db.ScreenCountDB
import com.evvelio.supernova.dao.db.UserDB
import com.evvelio.supernova.dao.db.UserRepo
import com.evvelio.supernova.dao.db.WiFiHistoryDB
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.WiFiConnectionInfo
import com.evvelio.supernova.dto.api.HIBPResponseItem
import com.evvelio.supernova.dto.data.Views
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DataLayerTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        Host.prepare()
        // Only create() is called; the activity serves as the Context for the database getInstance
        // calls.
        activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
    }

    /**
     * runBlocking lets the test body call the DAO methods directly; the lambdas passed to
     * Host.settle are plain lambdas, so they wrap their DAO calls in runBlocking of their own.
     */
    @Test
    fun recordsSurviveARoundTripThroughTheViewsRepositories() = runBlocking {
        // a stored user, which a new repository (the app after a restart) loads again
        Host.settle(millis = 1000)
        Views.User.loginAs(UserAccount(email = "ada@example.com", name = "Ada", phone = "+4411"))
        assertTrue(Host.settle({ runBlocking { UserDB.getInstance(activity).userDao().getLoggedInUser() } != null }))
        val restarted = UserRepo(UserDB.getInstance(activity).userDao())
        assertTrue(Host.settle({ restarted.loggedInUser.value?.name == "Ada" }))
        // the same account arriving without name and phone keeps the stored ones
        restarted.setUser(UserAccount(email = "ada@example.com"))
        // No observable value exposes the merged user, so a fixed wait comes before the row is
        // read by email.
        Host.settle(millis = 2000)
        assertEquals("+4411", UserDB.getInstance(activity).userDao().getUserByEmail("ada@example.com")?.phone)

        // a breach record, marked handled
        val breach = HIBPResponseItem("Adobe", "adobe.com", "", "A breach", listOf("Passwords"))
        val pwnDao = PwnHistoryDB.getInstance(activity).pwnDao()
        pwnDao.addAccount(PwnedAccount("ada@example.com", listOf(breach)))
        // The account passed in carries no breaches, so the expected foundIn has to come from the
        // record added on the line above.
        Views.Pwn.checkEmail(PwnedAccount("ada@example.com"))
        assertTrue(Host.settle({ Views.Pwn.activeAccount.value?.foundIn == listOf(breach) }))
        // "adobe.com" is the breach's second constructor argument; once the account's only breach
        // is marked, the score is expected to be 5.
        Views.Pwn.markComplete("adobe.com")
        assertTrue(Host.settle({ runBlocking { pwnDao.fetchAccount("ada@example.com") }?.completionFlag?.contains("adobe.com") == true }))
        assertEquals(5f, Views.Pwn.score.value)

        // an app list, saved twice over the same packages
        val appDao = AppsDB.getInstance(activity).appDao()
        val apps = listOf(AppInfo(name = "Maps", pkg = "com.example.maps", icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        appDao.saveAll(apps)
        appDao.saveAll(apps)
        // The second saveAll over the same pkg must not add a row: one package comes back, not
        // two.
        assertEquals(listOf("com.example.maps"), appDao.getInstalledApps().map { it.pkg })
        // an app without permissions reads back without any
        assertEquals(emptyList<Any>(), appDao.getInstalledApps().single().permissions)

        // a Wi-Fi record, with its score
        Views.WifiView.loadWiFiInfo(activity)
        val wifiDao = WiFiHistoryDB.getInstance(activity).wifiDao()
        wifiDao.addConnection(WiFiConnectionInfo("aa:bb", "Home", "[WPA2-PSK-CCMP][ESS]", true))
        assertEquals("Home", wifiDao.findBSSID("aa:bb")?.ssid)

        // a visit count
        Views.ScreenCounterView.saveVisit(Screen.HIBP)
        val countDao = ScreenCountDB.getInstance(activity).countDao()
        // Visits are stored under the screen's route, which is matched here against screenName.
        assertTrue(Host.settle({ runBlocking { countDao.retriveCounts() }.any { it.screenName == Screen.HIBP.route } }))
    }
}
