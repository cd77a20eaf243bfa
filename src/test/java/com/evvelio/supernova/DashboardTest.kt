package com.evvelio.supernova

import android.content.Intent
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DashboardTest {
    @Test
    fun homeShowsTheRingTilesAdviceCardsAndFollowUsLinks() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        Host.settle({ activity.navController?.currentDestination != null })
        Views.User.loginAs(UserAccount(email = "ada@example.com", name = "Ada", phone = "+4411"))
        activity.navController!!.navigate(Screen.Home.route)
        assertTrue(drawnTexts(activity).toString(), Host.settle({ "QUICK TILES" in drawnTexts(activity) }))
        assertTrue(drawnTexts(activity).toString(), drawnTexts(activity).containsAll(listOf("of 5", "Secure Your Phone", "Scan\nQR Code", "App\nPermissions")))
        val list = { Host.nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null } }

        // the follow-us links open their pages
        list().config[SemanticsActions.ScrollToIndex].action!!.invoke(4)
        Host.settle({ drawnTexts(activity).contains("Follow Us") })
        Host.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("LinkedIn Icon") }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("https://linkedin.example/company/sample-company/about/", sent.dataString)

        // an advice card opens its story
        list().config[SemanticsActions.ScrollToIndex].action!!.invoke(3)
        assertTrue(drawnTexts(activity).toString(), Host.settle({ "Use a password manager" in drawnTexts(activity) }))
        Host.click(activity, "Use a password manager")
        assertEquals(Screen.Story.route, activity.navController?.currentDestination?.route)
        assertTrue(drawnTexts(activity).toString(), drawnTexts(activity).contains("One strong, unique password per site"))

        // a tile opens its route
        activity.navController!!.popBackStack()
        assertTrue(Host.settle({ "QUICK TILES" in drawnTexts(activity) }))
        Host.click(activity, "Scan\nQR Code")
        assertEquals(Screen.QR.route, activity.navController?.currentDestination?.route)
    }
}
