package com.evvelio.supernova

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLog

/**
 * The start command (README): the real app from the manifest's launcher intent, or a VIEW intent for -Durl,
 * optionally on -Droute, then a user's -Dsteps (";" between them, "\n" for a line break in a text): click:TEXT (the element
 * holding TEXT, or for a label beside its radio button the control before it), type:N=TEXT (the N-th text field),
 * edit:LABEL=TEXT (the editable preview after LABEL), route:ROUTE, grant:PERMISSION, back, wait:MILLIS,
 * scroll:PIXELS (the screen's list, down), scrollRow:PIXELS (the screen's first row, to the right), wifi:CAPABILITIES (the phone joins Wi-Fi "Home" of that security).
 * In a step's text, {sms} is the code of the last SMS the phone got (the stand-ins write each SMS to the phone's log).
 * Prints the route and texts on screen before each step, the activities each step opened, the SMS it brought and
 * the notifications it posted, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Start {
    @Test
    fun start() {
        Host.prepare()
        System.getProperty("packages")?.takeIf { it.isNotBlank() }?.let { Host.installPackages(it) }
        val app = RuntimeEnvironment.getApplication()
        val url = System.getProperty("url")?.takeIf { it.isNotBlank() }
        val activity = Host.launch(url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(app.packageName) })
        Host.settle(millis = 3000)
        System.getProperty("route")?.takeIf { it.isNotBlank() }?.let {
            activity.navController!!.navigate(it)
            Host.settle(millis = 3000)
        }
        var smsSeen = 0
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        var shown = notifications.allNotifications
        System.getProperty("steps")?.split(";")?.map { it.trimStart() }?.filter { it.isNotEmpty() }?.forEach { step ->
            println("== Route: " + activity.navController?.currentDestination?.route + ", texts: " + Host.texts(activity))
            println("== Step: $step")
            val (verb, arg) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" }.replace("\\n", "\n")
                .replace("{sms}", sms().lastOrNull()?.takeLast(6) ?: "") }
            when (verb) {
                "click" -> Host.click(activity, arg)
                "type" -> Host.type(activity, arg.substringBefore("=").toInt(), arg.substringAfter("="))
                "edit" -> Host.edit(activity, arg.substringBefore("="), arg.substringAfter("="))
                "route" -> activity.navController!!.navigate(arg)
                "grant" -> shadowOf(app).grantPermissions(arg)
                "scroll" -> Host.nodes(activity).first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
                    .config[SemanticsActions.ScrollBy].action!!.invoke(0f, arg.toFloat())
                "scrollRow" -> Host.nodes(activity).first { it.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null }
                    .config[SemanticsActions.ScrollBy].action!!.invoke(arg.toFloat(), 0f)
                "wifi" -> PhoneWiFi.join(activity, "0a:1b:2c:3d:4e:5f", arg)
                "back" -> activity.onBackPressedDispatcher.onBackPressed()
                "wait" -> {}
                else -> error("unknown step $step")
            }
            Host.settle(millis = arg.toLongOrNull()?.takeIf { verb == "wait" } ?: 3000)
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { println("== Opened: $it ${it.dataString ?: ""}") }
            sms().drop(smsSeen).forEach { println("== SMS: $it") }
            smsSeen = sms().size
            notifications.allNotifications.filter { posted -> shown.none { it === posted } }.forEach {
                println("== Posted: " + it.extras.getString(Notification.EXTRA_TITLE) + ": " + it.extras.getCharSequence(Notification.EXTRA_TEXT))
            }
            shown = notifications.allNotifications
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

    /** The SMS the phone got, oldest first: each ends in its six-digit code. */
    private fun sms() = ShadowLog.getLogs().map { it.msg }.filter { Regex("^(SMS to|OTP for) .*\\d{6}$").matches(it) }
}
