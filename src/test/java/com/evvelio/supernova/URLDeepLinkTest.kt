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
    fun viewIntentsOpenTheScannerOnTheirLinksAndScanThem() {
        Host.prepare()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/explore"))).setup()
        val activity = controller.get()
        // the first frames of a fresh app take long; the whole result is waited for, as a read between the scan's
        // end and the next frame shows its grade and country before its score
        val old = listOf("https://github.com/explore", "Moderate", "Site Grade", "A", "Security Score", "4", "Country of Origin", "United States")
        Host.settle({ Host.texts(activity).containsAll(old) }, millis = 30_000)
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(old))
        assertEquals(Screen.ScanURL.route, activity.navController!!.currentDestination?.route)

        // a link handed to the running app opens the scanner on that link
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://yandex.ru/login")))
        val young = listOf("http://yandex.ru/login", "Unsafe", "Site Grade", "B", "Security Score", "1", "Country of Origin", "Russia")
        Host.settle({ Host.texts(activity).containsAll(young) })
        assertTrue(Host.texts(activity).toString(), Host.texts(activity).containsAll(young))

        // a link with its own query and fragment is scanned whole
        val whole = "https://github.com/search?q=ada&type=users#top"
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(whole)))
        assertTrue(Host.texts(activity).toString(), Host.settle({ whole in Host.texts(activity) }))
    }
}
