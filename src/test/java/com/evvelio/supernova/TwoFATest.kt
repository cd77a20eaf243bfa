/*
 * Signs a fresh user in, then checks Secure Me's two-factor card and its pager. It acts on the
 * first two sites: IGNORE on canva.com with no agreement given, and ENABLE on github.com after
 * agreeing. It checks the VIEW intent and the notification that ENABLE produces, and that only the
 * ignored site is stored as completed.
 */
package com.evvelio.supernova

import android.app.NotificationManager
import android.content.Intent
import com.evvelio.supernova.dao.db.HoleheDB
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TwoFATest {
    @Test
    fun theUsersSitesShowOnCardAndPagerIgnoreCompletesAndEnableOpensTheTwoFactorPage() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Host.launch()
        assertTrue(Host.signIn(activity, "test@example.com", "Tess"))

        // Secure Me's card counts the user's sites; it opens the pager
        activity.navController!!.navigate(Screen.SecureMe.route)
        assertTrue(Host.settle({ "Found Profiles on 3 Websites." in Host.texts(activity) }))
        Host.click(activity, "Secure With Two-Factor")
        assertTrue(Host.settle({ "Registered on 3 Websites." in Host.texts(activity) }))

        // canva.com first: no two-factor page, a new record: IGNORE completes it
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(listOf("canva.com", "0 %")))
        Host.click(activity, "ACTION")
        // With one of three sites done the progress reads "34 %", and the completed site leaves
        // the pager.
        assertTrue(Host.settle({ "34 %" in Host.texts(activity) && "canva.com" !in Host.texts(activity) }))

        // github.com: agree, then ENABLE opens its two-factor settings and posts a notification
        Host.click(activity, "I Understand And Agree With The Action.", settleMillis = 500)
        Host.click(activity, "ACTION")
        // The sequence is lazy: the started-activity queue is drained only when the next line's
        // toList runs, and anything that is not a VIEW intent is dropped.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }
        assertEquals(listOf("https://github.com/settings/security"), opened.map { it.data.toString() }.toList())
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // "android.title" is the key behind Notification.EXTRA_TITLE.
        assertEquals(listOf("Please Complete Login"), posted.map { it.extras.getString("android.title") })

        // the completion is stored, for the next start to read
        val dao = HoleheDB.getInstance(activity).holeheDao()
        // Polled with a blocking DAO read on each try. Only canva.com is expected, since ENABLE
        // opening github.com's page does not mark it complete.
        assertTrue(Host.settle({ runBlocking { dao.emailVisibility("test@example.com") }?.completedSites == listOf("canva.com") }))
    }
}
