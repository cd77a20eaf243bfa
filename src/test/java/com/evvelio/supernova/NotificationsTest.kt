package com.evvelio.supernova

import com.evvelio.supernova.dto.data.Views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.server.StandInServer

/** Notifications: the row of expert advice cards from the Realtime Database stand-in (a class of its own: signing in starts ML Kit once per process). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class NotificationsTest {
    @Test
    fun notificationsListTheAdviceCardsAndACardOpensItsStory() {
        val activity = signedIn()
        activity.navController!!.navigate(Screen.Notifications.route)
        // Home, whose advice cards hold the same titles, stays on screen while it fades out
        assertTrue(Host.texts(activity).toString(), Host.settle({ Host.texts(activity).let { "Here are some advices (4)" in it && "EXPERT ADVICE" !in it } }))
        assertTrue(Host.texts(activity).containsAll(listOf("Use a password manager", "Turn on two-factor sign-in")))

        Host.click(activity, "Use a password manager")
        assertEquals(Screen.Story.route, activity.navController?.currentDestination?.route)
        assertEquals(StandInServer.start() + "media/password-manager.mp4", Views.StoryPlayer.player.currentMediaItem?.localConfiguration?.uri.toString())
    }
}
