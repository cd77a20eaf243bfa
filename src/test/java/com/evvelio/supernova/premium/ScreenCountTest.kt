package com.evvelio.supernova.premium

import androidx.room.Room
import com.evvelio.supernova.Host
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dao.db.ScreenCountDB
import com.evvelio.supernova.dao.db.ScreenCountRepo
import com.evvelio.supernova.dto.ScreenCounter
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.EncryptedDBSupport
import com.evvelio.supernova.dto.data.Views
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ScreenCountTest {
    @Test
    fun lockedScreensOpenForTheirFreeVisitsThenThePaywallAndCountsSurviveARestart() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Host.launch()
        Views.User.loginAs(UserAccount("ida@example.com", "Ida", "+4420123458"))
        Host.settle({ Views.User.loggedInUser.value != null })
        val nav = activity.navController!!
        val dao = ScreenCountDB.getInstance(app).countDao()
        fun count(screen: Screen) = runBlocking { dao.retriveCounts() }.firstOrNull { it.screenName == screen.route }?.count

        // the counter has loaded its stored counts
        Views.ScreenCounterView.canVisit(Screen.HIBP)
        Host.settle(millis = 2000)
        // a -1 screen: its first visit shows it and is stored, the next opening shows the paywall
        nav.navigate(Screen.HIBP.route)
        assertTrue(Host.settle({ count(Screen.HIBP) == 0 }))
        nav.navigate(Screen.HIBP.route)
        assertTrue(Host.settle({ Host.texts(activity).containsAll(listOf("Get", "Premium")) }))
        // its dismiss goes Home
        Host.click(activity, "Close")
        assertTrue(Host.settle({ nav.currentDestination?.route == Screen.Home.route }))

        // ScanLink (5 a day): the day's first visit counts 0 and canVisit allows up to a count of 5
        for (visit in 0..6) {
            nav.navigate(Screen.ScanURL.passURL())
            assertTrue(Host.settle({ count(Screen.ScanURL) == visit }))
        }
        nav.navigate(Screen.ScanURL.passURL())
        assertTrue(Host.settle({ "Premium" in Host.texts(activity) }))
        assertEquals(6, count(Screen.ScanURL))

        // the app's last run stored 9 visits of OTP security yesterday
        runBlocking { dao.saveScreenCounter(ScreenCounter(Screen.OTPSecurity.route, System.currentTimeMillis() - 86_400_000L, 9)) }
        // a restart: a new database over the same file and a new repository, as the app builds them
        val db = Room.databaseBuilder(app, ScreenCountDB::class.java, "ScreenCountDB").openHelperFactory(EncryptedDBSupport.support()).build()
        val restarted = ScreenCountRepo(db.countDao())
        assertTrue(Host.settle({ restarted.counter.value.size >= 3 }))
        assertFalse(restarted.canVisit(Screen.HIBP.route, -1))
        assertFalse(restarted.canVisit(Screen.ScanURL.route, 5))
        // an earlier day's visits don't count today, and the day's first visit starts at 0
        assertTrue(restarted.canVisit(Screen.OTPSecurity.route, -1))
        restarted.saveVisit(Screen.OTPSecurity.route)
        assertEquals(0, restarted.counter.value[Screen.OTPSecurity.route]!!.second)
        assertFalse(restarted.canVisit(Screen.OTPSecurity.route, -1))
    }
}
