package com.evvelio.supernova.premium

import com.evvelio.supernova.Host
import com.evvelio.supernova.MainActivity
import com.evvelio.supernova.Screen
import com.evvelio.supernova.account.Form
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
        assertTrue(Host.settle({ "Upgrade to Premium" in Form.texts() }))

        Form.click("Upgrade to Premium")
        assertTrue(Host.settle({ Form.texts().containsAll(listOf("Get", "Premium")) }))
        // no store and no RevenueCat backend here: the customer info fails and the user is told
        assertTrue(Host.settle({ ShadowToast.getTextOfLatestToast() != null }))
        println("== toast: " + ShadowToast.getTextOfLatestToast())
        println("== paywall: " + Form.texts())
        assertFalse("Upgrade to Premium" in Form.texts())

        // the paywall's close button (top-start, before its content)
        Form.clickAfter("Hello! Gus")
        assertTrue(Host.settle({ "Upgrade to Premium" in Form.texts() }))
        assertFalse("Premium" in Form.texts())
    }
}
