package com.evvelio.supernova

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
// a window tall enough for the whole result list
@Config(qualifiers = "h2400dp")
class URLDeepLinkTest {
    @Test
    fun aViewIntentOpensTheScannerOnItsLinkAndScansIt() {
        Host.prepare()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/explore")))
            .setup().get()
        // the first frames of a fresh app take long
        Host.settle({ "United States" in Host.texts(activity) }, millis = 30_000)
        assertEquals(Screen.ScanURL.route, activity.navController!!.currentDestination?.route)
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(listOf("https://github.com/explore", "Site Grade", "A", "Country of Origin", "United States")))
    }
}
