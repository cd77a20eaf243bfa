package com.evvelio.supernova

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The texts of the latest dialog window (the popup is a window of its own). */
private fun dialogTexts(): List<String> {
    val root = generateSequence(listOf<View>(ShadowDialog.getLatestDialog().window!!.decorView)) { views ->
        views.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null }
    }.flatten().filterIsInstance<RootForTest>().first()
    return generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { it.flatMap { n -> n.children }.ifEmpty { null } }
        .flatten().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }.toList()
}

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
        assertTrue(Host.texts(activity).toString(), Host.settle({ "Here are some advices (4)" in Host.texts(activity) }))
        assertTrue(Host.texts(activity).containsAll(listOf("Use a password manager", "Turn on two-factor sign-in")))

        // a card opens its story: its title and subtitle, its video in the player, its text in the popup
        Host.click(activity, "Use a password manager")
        assertEquals(Screen.Story.route, activity.navController?.currentDestination?.route)
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("One strong, unique password per site"))
        assertEquals("https://media.advice.example/videos/password-manager.mp4", Views.StoryPlayer.player.currentMediaItem?.localConfiguration?.uri.toString())
        Host.click(activity, "Use a password manager")
        val popup = dialogTexts()
        assertTrue(popup.toString(), popup.containsAll(listOf("About this Video", "Resume Video", "Dismiss")))
        assertTrue(popup.any { it.startsWith("Reused passwords turn one breach into many.") })

        // another card opens its own story
        activity.navController!!.popBackStack()
        Host.settle(millis = 500)
        Host.nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && it.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        assertTrue(Host.texts(activity).toString(), Host.settle({ "Spot phishing links" in Host.texts(activity) }))
        Host.click(activity, "Spot phishing links")
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).contains("Check where a link really goes"))
        assertEquals("https://media.advice.example/videos/phishing.mp4", Views.StoryPlayer.player.currentMediaItem?.localConfiguration?.uri.toString())
    }
}
