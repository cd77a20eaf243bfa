/*
 * Checks the report rules without a reachable lookup. A failed lookup still stores the account
 * with an empty report, scored 5. A report already in the database is read back, and marking
 * breaches handled or open moves the score by 5 / (open + 1). Repeat marks count once.
 */
package com.evvelio.supernova

import com.evvelio.supernova.dao.db.PwnHistoryDB
import com.evvelio.supernova.dao.db.PwnHistoryRepo
import com.evvelio.supernova.dto.PwnedAccount
import com.evvelio.supernova.dto.api.HIBPResponseItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class HIBPRulesTest {
    @Test
    fun aFailedLookupIsAnEmptyReportAndTheScoreCountsOpenBreaches() {
        Host.prepare()
        System.setProperty("supernova.hibp.url", "http://127.0.0.1:1/") // the breach lookup is unreachable
        val email = "user@example.com"
        val activity = Host.launch()
        val dao = PwnHistoryDB.getInstance(activity).pwnDao()
        val repo = PwnHistoryRepo(dao)
        repo.checkEmail(PwnedAccount(email))
        // The failed lookup still stores an account row.
        assertTrue(Host.settle({ runBlocking { dao.fetchAccount(email) } != null }))
        assertEquals(emptyList<HIBPResponseItem>(), repo.activeAccount.value!!.foundIn)
        // No breaches: 5 / (0 + 1).
        assertEquals(5f, repo.score.value)

        // an earlier report stays in the database and is read from it
        runBlocking { dao.addAccount(PwnedAccount(email, listOf("adobe.com", "canva.com", "dropbox.com").map { HIBPResponseItem(domain = it) })) }
        // The lookup still fails, so this 5/4 (three open) comes from the seeded row.
        repo.checkEmail(PwnedAccount(email))
        assertTrue(Host.settle({ repo.score.value == 5f / 4f }))
        repo.markComplete("adobe.com")
        // The repeat mark leaves the score at 5/3, not 5/2.
        repo.markComplete("adobe.com")
        // No settle is needed here: the score changes as soon as markComplete returns.
        assertEquals(5f / 3f, repo.score.value)
        repo.markComplete("dropbox.com")
        // Only canva.com open: 5 / (1 + 1).
        assertEquals(5f / 2f, repo.score.value)
        repo.markIncomplete("adobe.com")
        assertEquals(5f / 3f, repo.score.value)
        // Only dropbox.com remains stored; the test polls because the write lands later.
        assertTrue(Host.settle({ runBlocking { dao.fetchAccount(email) }!!.completionFlag == listOf("dropbox.com") }))
    }
}
