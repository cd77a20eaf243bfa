/*
 * Seeds the database with a two-year-old record before sign-in and checks what the sign-in fetch
 * keeps. It then checks the rule applicableOn uses to choose an action from a site and an account
 * age. It drives the pager's agreement gate and DELETE's intent and notification. Finally it
 * checks that markComplete adds a site once and moves the score, and that a record saved without
 * completed sites reads back empty. Views.OnlineAccountsView is shared state, read straight after
 * each change.
 */
package com.evvelio.supernova

import android.app.NotificationManager
import android.content.Intent
import com.evvelio.supernova.dao.db.HoleheDB
import com.evvelio.supernova.dto.OnlineAccounts
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.secureme.subscreens.TwoFaActions
import com.evvelio.supernova.ui.screens.secureme.subscreens.applicableOn
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TwoFaRulesTest {
    @Test
    fun anOldAccountWithoutATwoFactorPageIsForDeletionAndTheScoreCountsPendingSites() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Host.launch()
        Host.settle({ "Your Email" in Host.texts(activity) })
        // a list recorded two years ago, github.com done
        val recorded = System.currentTimeMillis() / 1000 - Duration.ofDays(730).seconds
        val dao = HoleheDB.getInstance(activity).holeheDao()
        runBlocking { dao.add(OnlineAccounts("test@example.com", listOf("canva.com"), listOf("github.com"), recorded)) }
        assertTrue(Host.signIn(activity, "test@example.com", "Tess"))

        // the fetch brings the sites; the completed ones and the first record's time stay; 2 pending
        assertTrue(Host.settle({ Views.OnlineAccountsView.score.value == 5f / 3 }))
        val account = Views.OnlineAccountsView.onlineAccounts.value!!
        assertEquals(listOf("canva.com", "github.com", "linkedin.com"), account.sites)
        assertEquals(listOf("github.com") to recorded, account.completedSites to account.timeStamp)

        // The second argument is the account age in seconds. At two years linkedin.com gets
        // ENABLE; canva.com gets IGNORE at 30 days and DELETE at two years.
        assertEquals(TwoFaActions.ENABLE, applicableOn("linkedin.com", Duration.ofDays(730).seconds))
        assertEquals(TwoFaActions.IGNORE, applicableOn("canva.com", Duration.ofDays(30).seconds))
        assertEquals(TwoFaActions.DELETE, applicableOn("canva.com", Duration.ofDays(730).seconds))

        // canva.com: without agreement nothing runs; agreed, DELETE opens the site and posts a notification
        activity.navController!!.navigate(Screen.SM_TwoFA.route)
        assertTrue(Host.settle({ "canva.com" in Host.texts(activity) }))
        // Drains the activities started so far, so the checks after ACTION see only what it opens.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        Host.click(activity, "ACTION")
        assertTrue(ShadowToast.showedToast("Please Agree With The Action First."))
        // The refused click started nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        Host.click(activity, "I Understand And Agree With The Action.", settleMillis = 500)
        Host.click(activity, "ACTION")
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(Intent.ACTION_VIEW to "https://canva.com", opened.action to opened.data.toString())
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Login & Delete Account"), posted.map { it.extras.getString("android.title") })

        // a site is completed once, and the score counts it: canva.com pending
        Views.OnlineAccountsView.markComplete("linkedin.com")
        Views.OnlineAccountsView.markComplete("linkedin.com")
        assertEquals(listOf("github.com", "linkedin.com"), Views.OnlineAccountsView.onlineAccounts.value?.completedSites)
        // Read without settling: one pending site gives 5/2, already set by the time markComplete
        // returns.
        assertEquals(5f / 2, Views.OnlineAccountsView.score.value)
        // a list stored with none completed reads back with none
        runBlocking { dao.add(OnlineAccounts("new@example.com", listOf("canva.com"))) }
        // The two-argument constructor stores no completions, and they read back as an empty list
        // rather than null.
        assertEquals(emptyList<String>(), runBlocking { dao.emailVisibility("new@example.com") }?.completedSites)
    }
}
