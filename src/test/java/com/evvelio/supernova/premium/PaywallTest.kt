package com.evvelio.supernova.premium

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evvelio.supernova.Host
import com.evvelio.supernova.MainActivity
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast

/** Taps the paywall's close button (an icon, known by its description). */
fun closePaywall(activity: Activity) {
    var node: SemanticsNode? = Host.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Close") }
    while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node.config[SemanticsActions.OnClick].action!!.invoke()
    Host.settle(millis = 1000)
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PaywallTest {
    @Test
    fun thePaywallAnswersUnpaidWithAToastAndItsCloseButtonClosesIt() {
        Host.prepare()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
        Views.User.loginAs(UserAccount("gus@example.com", "Gus", "+4420123457"))
        Host.settle({ Views.User.loggedInUser.value != null })
        activity.navController!!.navigate(Screen.Profile.route)
        assertTrue(Host.settle({ "Upgrade to Premium" in Host.texts(activity) }))

        Host.click(activity, "Upgrade to Premium")
        assertTrue(Host.settle({ Host.texts(activity).containsAll(listOf("Get", "Premium", "Unlock Access to Security")) }))
        // no store and no RevenueCat backend here: the customer info fails and the user is told
        assertTrue(Host.settle({ ShadowToast.getTextOfLatestToast() != null }))
        println("== toast: " + ShadowToast.getTextOfLatestToast())
        println("== paywall: " + Host.texts(activity))
        assertFalse("Upgrade to Premium" in Host.texts(activity))

        closePaywall(activity)
        assertTrue(Host.settle({ "Unlock Access to Security" !in Host.texts(activity) }))
    }
}
