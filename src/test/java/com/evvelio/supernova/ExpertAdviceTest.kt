package com.evvelio.supernova

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evvelio.supernova.dto.data.Views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ExpertAdviceTest {
    @Test
    fun notificationsListTheAdviceCardsAndEachCardPlaysItsOwnStory() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
        Host.settle({ "Your Name" in Host.texts(activity) })
        Host.edit(activity, "Your Name", "Ada")
        Host.edit(activity, "Your Email", "ada@example.com")
        Host.edit(activity, "Your Password", "Secret#1")
        Host.click(activity, "Continue")
        Host.settle({ activity.navController?.currentDestination?.route == Screen.Home.route })
        activity.navController!!.navigate(Screen.Notifications.route)
        assertTrue(Host.texts(activity).toString(), Host.settle({ "Here are some advices (4)" in Host.texts(activity) }))
        val player = Views.StoryPlayer.player

        // a card opens its story: its subtitle, its video loaded from the stand-in server
        Host.click(activity, "Use a password manager")
        assertEquals(Screen.Story.route, activity.navController?.currentDestination?.route)
        assertTrue(Host.texts(activity).toString(), Host.settle({ "One strong, unique password per site" in Host.texts(activity) }))
        assertTrue(player.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/media/password-manager.mp4"))
        assertTrue(player.duration.toString(), Host.settle({ player.duration == 30_000L }))

        // another card opens its own story
        activity.navController!!.popBackStack()
        Host.settle({ "Here are some advices (4)" in Host.texts(activity) })
        Host.nodes(activity).first { it.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null && it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        assertTrue(Host.texts(activity).toString(), Host.settle({ "Spot phishing links" in Host.texts(activity) }))
        Host.click(activity, "Spot phishing links")
        assertTrue(Host.texts(activity).toString(), Host.settle({ "Check where a link really goes" in Host.texts(activity) }))
    }
}
