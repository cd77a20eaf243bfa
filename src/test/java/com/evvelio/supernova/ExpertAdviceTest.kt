package com.evvelio.supernova

import androidx.test.platform.app.InstrumentationRegistry
import com.evvelio.supernova.dto.data.Views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.server.StandInServer

/** Story: the advice whose video a route names, its text in the info popup, its video in the shared player. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ExpertAdviceTest {
    @Test
    fun eachStoryShowsItsAdviceInItsPopupAndPlaysItsVideoUntilTheScreenPauses() {
        val activity = signedIn()
        val player = Views.StoryPlayer.player
        fun story(video: String, subtitle: String, text: String, duration: Long) {
            val url = StandInServer.start() + "media/$video"
            activity.navController!!.navigate(Screen.Story.passStoryVideo(url))
            // Home, holding the same advice texts, stays on screen while it fades out: the story is alone once it is gone
            assertTrue(Host.texts(activity).toString(), Host.settle({ Host.texts(activity).let { subtitle in it && "EXPERT ADVICE" !in it } }))
            assertTrue(Host.settle({ player.currentMediaItem?.localConfiguration?.uri.toString() == url }))
            assertTrue(player.duration.toString(), Host.settle({ player.duration == duration }))
            Host.click(activity, subtitle)
            assertTrue(Host.texts(activity).toString(), Host.settle({ "About this Video" in Host.texts(activity) }))
            assertTrue(Host.texts(activity).toString(), Host.texts(activity).any { it.startsWith(text) })
            Host.click(activity, "Resume Video")
            assertTrue(player.playWhenReady)
        }

        story("password-manager.mp4", "One strong, unique password per site", "Reused passwords turn one breach into many.", 30_000L)
        // the video pauses with the screen (the phone leaves the app)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        Host.settle(millis = 500)
        assertFalse(player.playWhenReady)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)

        activity.navController!!.popBackStack()
        assertTrue(Host.settle({ player.mediaItemCount == 0 }))
        story("phishing.mp4", "Check where a link really goes", "Messages that rush you to sign in", 20_000L)

        // the popup's advice card opens its story again, in place of this one, which leaves the player to it
        Host.click(activity, "Check where a link really goes")
        Host.click(activity, "Spot phishing links", n = 1)
        assertTrue(Host.settle({ "About this Video" !in Host.texts(activity) }))
        assertTrue(player.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/media/phishing.mp4") && player.playWhenReady)

        // a story opened with no video shows its screen
        activity.navController!!.navigate(Screen.Story.passStoryVideo(null))
        assertTrue(Host.settle({ "About this Video" !in Host.texts(activity) && "Check where a link really goes" !in Host.texts(activity) }))
        assertEquals(Screen.Story.route, activity.navController!!.currentDestination?.route)
    }
}
