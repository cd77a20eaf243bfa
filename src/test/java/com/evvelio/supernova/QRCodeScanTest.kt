/*
 * Runs the QR scanner screen with the camera reading whichever image file a system property names,
 * and switches that file mid-test to change what the camera sees. A picture without a code keeps
 * the QR route and its prompt. A code picture moves to ScanURL with the link and its country, and
 * after going back a different code moves forward again. Every step reuses one activity and its
 * NavController, so the order matters.
 */
package com.evvelio.supernova

import android.Manifest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
// a window tall enough for the scanner's whole result list
@Config(qualifiers = "h2400dp")
class QRCodeScanTest {
    // the picture in front of the stand-in camera
    private fun film(picture: String) = System.setProperty("standin.camera.image", "stubs/data/camera/$picture.png")

    @Test
    fun eachCodesLinkOpensTheScannerOnceAndAPictureWithoutCodeLeavesTheScreenWaiting() {
        film("no-code")
        val activity = signedIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Host.settle({ "Scan\nQR Code" in Host.texts(activity) })
        Host.click(activity, "Scan\nQR Code", settleMillis = 3000)
        val nav = activity.navController!!
        assertEquals(Screen.QR.route, nav.currentDestination?.route)
        assertTrue(Host.texts(activity).toString(), "Point the camera at a QR code." in Host.texts(activity))

        film("qr-example")
        // The current texts are the failure message, so a timeout shows what the screen held
        // instead.
        assertTrue(Host.texts(activity).toString(), Host.settle({ Host.texts(activity).containsAll(listOf("https://example.com", "United States")) }))
        assertEquals(Screen.ScanURL.route, nav.currentDestination?.route)

        // back on the QR screen, the same code frame after frame is not handed on again
        activity.onBackPressedDispatcher.onBackPressed()
        // A plain wait with no condition, giving frames of the same code time to arrive before the
        // route is checked.
        Host.settle(millis = 3000)
        assertEquals(Screen.QR.route, nav.currentDestination?.route)

        // A different code from the one just handed on, so it is passed forward.
        film("qr-ip-link")
        assertTrue(Host.texts(activity).toString(), Host.settle({ Host.texts(activity).containsAll(listOf("http://5.255.255.242/login", "Russia")) }))
        assertEquals(Screen.ScanURL.route, nav.currentDestination?.route)
    }
}
