package com.evvelio.supernova

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File
import java.time.Duration
import org.json.JSONArray
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServer

/**
 * The host's part for tests and the start command: the phone's key store, the stand-in backends
 * and the settings that point the app's clients at them.
 */
object Host {
    fun prepare() {
        // Install-time permissions of the manifest, granted as the package installer would; with a lazy
        // application this happens before MainApplication starts.
        val installTime = arrayOf(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.QUERY_ALL_PACKAGES, Manifest.permission.REQUEST_DELETE_PACKAGES
        )
        ShadowInstrumentation::class.java.getDeclaredMethod("grantPermissions", Array<String>::class.java)
            .apply { isAccessible = true }
            .invoke(shadowOf(InstrumentationRegistry.getInstrumentation()), installTime)
        // The display's frames come every 16 ms of the looper's clock, which settle() advances.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The phone's clock shows today (Robolectric's starts on 1 Jan 1970, the day of the first-seen date Date(0)
        // that stands while RevenueCat can't answer: a "first day" that would free every locked screen).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        AndroidKeyStoreStandIn.install()
        val base = StandInServer.start()
        for (backend in listOf("hibp", "holehe", "idmsa", "scanner", "whois")) System.setProperty("supernova.$backend.url", base)
        // The application starts, then the manifest's content providers, as the system starts them.
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /**
     * The phone's installed apps: each package of a JSON list (name, pkg, installer, system, permissions) is
     * installed into Robolectric's package manager, as the phone's package installer would have done.
     */
    fun installPackages(file: String = "stubs/data/packages.json") {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val list = JSONArray(File(file).readText())
        for (i in 0 until list.length()) {
            val o = list.getJSONObject(i)
            val permissions = o.getJSONArray("permissions")
            pm.installPackage(PackageInfo().apply {
                packageName = o.getString("pkg")
                versionName = "1.0"
                requestedPermissions = Array(permissions.length()) { permissions.getString(it) }
                applicationInfo = ApplicationInfo().apply {
                    packageName = o.getString("pkg")
                    nonLocalizedLabel = o.getString("name")
                    if (o.optBoolean("system")) flags = ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
                }
            })
            if (o.has("installer")) pm.setInstallSourceInfo(o.getString("pkg"), o.getString("installer"), o.getString("installer"))
        }
    }

    /**
     * Runs the main looper in 16 ms frames, letting background work finish: [millis] of looper time, or with a
     * condition until it holds (at least [millis] of looper time and 60 s of wall time before giving up).
     */
    fun settle(until: (() -> Boolean)? = null, millis: Long = 10_000): Boolean {
        val end = System.currentTimeMillis() + 60_000
        var frames = millis / 16
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (until?.invoke() == true) return true
            Thread.sleep(10)
            if (--frames <= 0 && (until == null || System.currentTimeMillis() >= end)) return false
        }
    }

    /**
     * Every semantics node on screen (the activity's window, then windows over it: sheets, dialogs), in tree order.
     * Each window is drawn first, as the display would: Compose places lazily composed items (lazy lists, dialog
     * content) in its draw pass, which the host's windows don't run on their own (native graphics, robolectric.properties).
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(activity: Activity): List<SemanticsNode> {
        val roots = mutableListOf<RootForTest>()
        fun find(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        val windows = listOf(activity.window.decorView) + WindowManagerGlobal.getInstance().windowViews.filter { it !== activity.window.decorView }
        windows.filter { it.width > 0 && it.height > 0 }
            .forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        windows.forEach(::find)
        roots.forEach { it.measureAndLayoutForTest() }
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        roots.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)
    private fun SemanticsNode.isField() = config.getOrNull(SemanticsActions.SetText) != null
    private fun SemanticsNode.onClick() = config.getOrNull(SemanticsActions.OnClick)

    /** The texts on screen, in the order the semantics tree holds them. */
    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { it.texts() }

    /**
     * The [n]-th clickable element holding the text (or so described, as icons are). A text neither clickable nor
     * inside a clickable element (a label beside its radio button) comes after those: its element is the clickable
     * control just before it among its parent's children, as a person taps a radio by its label.
     */
    fun clickable(activity: Activity, text: String, n: Int = 0): SemanticsNode {
        val described = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList() }
        val holding = nodes(activity).filter { text in it.texts() || text in described(it) }
        val clickables = holding.map {
            var node: SemanticsNode? = it
            while (node != null && node.onClick() == null) node = node.parent
            node
        }
        val beside = holding.filterIndexed { i, _ -> clickables[i] == null }.mapNotNull { label ->
            label.parent?.children?.takeWhile { it.id != label.id }?.lastOrNull { it.onClick() != null }
        }
        return (clickables.filterNotNull() + beside)[n]
    }

    /** Clicks [clickable]'s element, then lets the app settle. */
    fun click(activity: Activity, text: String, settleMillis: Long = 1000, n: Int = 0) {
        val target = clickable(activity, text, n)
        // a disabled control ignores the tap
        if (SemanticsProperties.Disabled !in target.config) target.onClick()!!.action!!.invoke()
        settle(millis = settleMillis)
    }

    /** MainActivity started as the phone's launcher starts it, or by [intent]. */
    fun launch(intent: Intent? = null): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(MainActivity::class.java, intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
    }

    /** Signs in on the email form as a user types it (an unknown email signs up); true once Home shows. */
    fun signIn(activity: MainActivity, email: String = "ada@example.com", name: String = "Ada"): Boolean {
        settle({ "Your Name" in texts(activity) })
        edit(activity, "Your Name", name)
        edit(activity, "Your Email", email)
        edit(activity, "Your Password", "Secret#1")
        click(activity, "Continue")
        return settle({ activity.navController?.currentDestination?.route == Screen.Home.route })
    }

    /** Types [text] into the [n]-th text field on screen, then lets the app settle. */
    fun type(activity: Activity, n: Int, text: String) {
        nodes(activity).filter { it.isField() }[n].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle(millis = 500)
    }

    /**
     * Taps the clickable element after the text [label] (an editable preview; [skip] clickable elements between
     * them), then types [text] into the text field that it opens.
     */
    fun edit(activity: Activity, label: String, text: String, skip: Int = 0) {
        val nodes = nodes(activity)
        val before = nodes.filter { it.isField() }.map { it.id }.toSet()
        nodes.drop(nodes.indexOfFirst { label in it.texts() } + 1).filter { it.onClick() != null }[skip].onClick()!!.action!!.invoke()
        settle(millis = 500)
        nodes(activity).first { it.isField() && it.id !in before }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle(millis = 500)
    }
}

/** Launches the app on the phone of stubs/data/packages.json and signs Ada in through the login form: Home shows. */
internal fun signedIn(): MainActivity {
    Host.prepare()
    Host.installPackages()
    return Host.launch().also { Host.signIn(it) }
}
