package com.evvelio.supernova

import android.content.Intent
import com.evvelio.supernova.dao.db.PwnHistoryDB
import com.evvelio.supernova.dao.db.PwnHistoryRepo
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.data.Views
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The breach report of the signed-in user (stand-in data: user@example.com is in Adobe, LinkedIn, Dropbox). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h2400dp")
class HIBPReportTest {
    @Test
    fun reportShowsEachBreachAndAHandledOneIsStoredWithTheScore() {
        val email = "user@example.com"
        Host.prepare()
        val activity = Host.launch()
        assertTrue(Host.signIn(activity, email, "User"))
        // Sign-in has reached Home, so the report screen is opened by route directly.
        activity.navController!!.navigate(Screen.HIBP.route)

        val report = listOf("Change 3 passwords for $email", "Adobe", "LinkedIn", "Dropbox")
        // The wait's result is ignored; the next assert repeats the check and prints the screen's
        // texts when it fails.
        Host.settle({ Host.texts(activity).containsAll(report) })
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(report))
        // Three open breaches: 5 / (3 + 1).
        assertEquals(5f / 4f, Views.Pwn.score.value)

        // the card's sheet opens the site, then offers to mark the breach handled
        Host.click(activity, "Dropbox")
        Host.click(activity, "Change Password on Site ↗")
        // The click's ACTION_VIEW intent is read from the activity's queue of started activities.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://dropbox.com", opened.dataString)
        Host.click(activity, "Mark Completed!")
        // One breach handled leaves two, and the screen's count must drop to match.
        assertTrue(Host.texts(activity).toString(), Host.settle({ "Change 2 passwords for $email" in Host.texts(activity) }))
        // 5 / (2 + 1).
        assertEquals(5f / 3f, Views.Pwn.score.value)

        // stored: after a restart (a new repository over the same database) it is still handled
        val dao = PwnHistoryDB.getInstance(activity).pwnDao()
        // The write to the DAO can land after the screen updates, so the test polls until
        // dropbox.com is in the stored completion list.
        assertTrue(Host.settle({ "dropbox.com" in runBlocking { dao.fetchAccount(email) }!!.completionFlag }))
        // A new repository holds no in-memory state, so its 5/3 can come only from the stored
        // completion list.
        val restarted = PwnHistoryRepo(dao).apply { checkEmail(PwnedAccount(email)) }
        assertTrue(Host.settle({ restarted.score.value == 5f / 3f }))
    }
}
