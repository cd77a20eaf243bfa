/*
 * Checks that the router button on the Wi-Fi screen opens a view intent for the gateway address
 * and shows a toast with the login tip.
 */
package com.evvelio.supernova

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import android.content.Intent
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WiFiRouterPageTest {
    @Test
    fun theRouterButtonOpensTheGatewaysPageWithTheTip() {
        val activity = onWiFiScreen()
        // The result of Host.settle is asserted, so the test fails here if the button label never
        // shows, rather than at the click.
        assertTrue(Host.settle({ "Open Settings ↗" in Host.texts(activity) }))
        Host.click(activity, "Open Settings ↗")
        val page = opened(activity)
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("http://192.168.1.1", page.dataString)
        assertTrue(ShadowToast.showedToast("TIP: Use \"admin\" for both user & password!"))
    }
}
