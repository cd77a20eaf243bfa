package com.evvelio.supernova

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The start command (README): the real app from the manifest's launcher intent, or a VIEW intent for -Durl,
 * optionally on -Droute; prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        Host.prepare()
        System.getProperty("packages")?.takeIf { it.isNotBlank() }?.let { Host.installPackages(it) }
        val app = RuntimeEnvironment.getApplication()
        val url = System.getProperty("url")?.takeIf { it.isNotBlank() }
        val intent = if (url != null) Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)
        else app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Host.settle(millis = 3000)
        System.getProperty("route")?.takeIf { it.isNotBlank() }?.let {
            activity.navController!!.navigate(it)
            Host.settle(millis = 3000)
        }
        println("== Route: " + activity.navController?.currentDestination?.route)
        println("== Texts on screen:")
        Host.texts(activity).forEach { println("  $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Window written to target/start.png")
    }
}
