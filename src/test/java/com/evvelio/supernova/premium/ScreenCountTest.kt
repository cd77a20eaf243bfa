package com.evvelio.supernova.premium

import com.evvelio.supernova.Host
import com.evvelio.supernova.MainActivity
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dao.db.ScreenCountDB
import com.evvelio.supernova.dao.db.ScreenCountRepo
import com.evvelio.supernova.dto.ScreenCounter
import com.evvelio.supernova.dto.data.Views
import android.preference.PreferenceManager
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.VerificationResult
import com.revenuecat.purchases.common.CustomerInfoFactory
import com.revenuecat.purchases.common.caching.DeviceCache
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ScreenCountTest {
    @Test
    fun visitsAreCountedPerScreenAndDayAndSurviveARestart() {
        Host.prepare()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val counter = Views.ScreenCounterView
        val dao = ScreenCountDB.getInstance(activity).countDao()
        // the stored counts (none yet) load first
        Host.settle(millis = 1000)

        // a screen never visited opens once; the next opening of a -1 screen is refused
        assertTrue(counter.canVisit(Screen.HIBP, -1))
        counter.saveVisit(Screen.HIBP)
        assertFalse(counter.canVisit(Screen.HIBP, -1))

        // ScanLink (5): the first visit of the day counts 0 and canVisit allows up to a count of 5
        var visits = 0
        while (counter.canVisit(Screen.ScanURL, 5) && visits < 20) { counter.saveVisit(Screen.ScanURL); visits++ }
        assertEquals(7, visits)

        // an earlier day's visits don't count today, and the next visit starts the day at 0
        val yesterday = System.currentTimeMillis() - 86_400_000L
        runBlocking { dao.saveScreenCounter(ScreenCounter(Screen.SecureMe.route, yesterday, 9)) }
        assertTrue(Host.settle({ runBlocking { dao.retriveCounts() }.any { it.screenName == Screen.ScanURL.route && it.count == 6 } }))

        // after a restart the counts come back from ScreenCountDB
        val restarted = ScreenCountRepo(dao)
        assertTrue(Host.settle({ restarted.counter.value.keys.containsAll(listOf(Screen.HIBP.route, Screen.ScanURL.route, Screen.SecureMe.route)) }))
        assertFalse(restarted.canVisit(Screen.HIBP.route, -1))
        assertFalse(restarted.canVisit(Screen.ScanURL.route, 5))
        assertTrue(restarted.canVisit(Screen.SecureMe.route, 5))
        restarted.saveVisit(Screen.SecureMe.route)
        assertEquals(0, restarted.counter.value[Screen.SecureMe.route]!!.second)

        // paid (a subscription RevenueCat holds for this user, put there by the test): no limit
        val subscriber = JSONObject(
            """{"request_date": "2026-01-01T00:00:00Z", "subscriber": {"first_seen": "2026-01-01T00:00:00Z",
            "original_app_user_id": "${Purchases.sharedInstance.appUserID}", "entitlements": {}, "non_subscriptions": {},
            "other_purchases": {}, "subscriptions": {"premium": {"expires_date": "2099-01-01T00:00:00Z",
            "purchase_date": "2026-01-01T00:00:00Z", "period_type": "normal", "store": "play_store", "is_sandbox": true}}}}"""
        )
        DeviceCache(PreferenceManager.getDefaultSharedPreferences(activity), "YOUR_REVENUECAT_API_KEY").cacheCustomerInfo(
            Purchases.sharedInstance.appUserID,
            CustomerInfoFactory.buildCustomerInfo(subscriber, Date(), VerificationResult.NOT_REQUESTED)
        )
        counter.canVisit(Screen.HIBP, -1)
        assertTrue(Host.settle({ counter.canVisit(Screen.HIBP, -1) }))
    }
}
