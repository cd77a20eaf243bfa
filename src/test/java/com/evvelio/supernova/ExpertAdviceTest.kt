package com.evvelio.supernova

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evvelio.supernova.dto.UserAccount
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
    fun notificationsListTheAdviceCardsAndEachCardOpensItsOwnStory() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        Host.settle({ activity.navController?.currentDestination != null })
        Views.User.loginAs(UserAccount(email = "ada@example.com", name = "Ada", phone = "+4411"))
        activity.navController!!.navigate(Screen.Notifications.route)
        assertTrue(drawnTexts(activity).toString(), Host.settle({ "Here are some advices (4)" in drawnTexts(activity) }))
        assertTrue(drawnTexts(activity).containsAll(listOf("Use a password manager", "Turn on two-factor sign-in")))

        // a card opens its story: its title and subtitle, its video in the player, its text in the popup
        Host.click(activity, "Use a password manager")
        assertEquals(Screen.Story.route, activity.navController?.currentDestination?.route)
        assertTrue(drawnTexts(activity).toString(), drawnTexts(activity).contains("One strong, unique password per site"))
        assertEquals("https://media.advice.example/videos/password-manager.mp4", Views.StoryPlayer.player.currentMediaItem?.localConfiguration?.uri.toString())
        Host.click(activity, "Use a password manager")
        val popup = drawnTexts(activity)
        assertTrue(popup.toString(), popup.containsAll(listOf("About this Video", "Resume Video", "Dismiss")))
        assertTrue(popup.any { it.startsWith("Reused passwords turn one breach into many.") })

        // another card opens its own story
        activity.navController!!.popBackStack()
        Host.settle({ "Here are some advices (4)" in drawnTexts(activity) })
        Host.nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && it.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        assertTrue(drawnTexts(activity).toString(), Host.settle({ "Spot phishing links" in drawnTexts(activity) }))
        Host.click(activity, "Spot phishing links")
        assertTrue(drawnTexts(activity).toString(), drawnTexts(activity).contains("Check where a link really goes"))
        assertEquals("https://media.advice.example/videos/phishing.mp4", Views.StoryPlayer.player.currentMediaItem?.localConfiguration?.uri.toString())
    }
}
