package com.evvelio.supernova

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.graphics.drawable.toBitmap
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.AppPermission
import com.evvelio.supernova.dto.InstallSource
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.dto.deriveRating
import com.evvelio.supernova.ui.screens.ListViewParams.RiskyPermissionsApps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The Apps route (installed apps by risk) on a phone with the apps of stubs/data/packages.json. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w411dp-h2400dp") // a tall screen: the whole list is laid out at once
class AppsTest {
    private val names = listOf("Audio Recorder Pro", "Chrome", "Firefox", "WhatsApp", "Free VPN Unlimited", "Super Cleaner")

    private fun openApps(): MainActivity {
        val activity = signedIn()
        activity.navController!!.navigate(Screen.Permissions.route)
        Host.settle({ Host.texts(activity).containsAll(listOf("Apps' Rating", "Chrome")) })
        return activity
    }

    /** The apps of the phone shown in the list, in list order. */
    private fun listed(activity: MainActivity) = Host.texts(activity).filter { it in names }

    private fun assertListed(activity: MainActivity, expected: List<String>) = assertEquals(Host.texts(activity).toString(), expected, listed(activity))

    private fun search(activity: MainActivity, text: String) = Host.type(activity, 0, text)

    private fun toggleSort(activity: MainActivity) {
        var node = Host.nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { d -> d.endsWith("down icon") || d.endsWith("up icon") } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        Host.settle(millis = 1000)
    }

    @Test
    fun tabsSearchSortAndTheSheetRevokeAndUninstall() {
        val activity = openApps()
        // All apps, by name
        assertListed(activity, listOf("Audio Recorder Pro", "Chrome", "Firefox", "Free VPN Unlimited", "Super Cleaner", "WhatsApp"))
        // By rating, lowest first: the side-loaded, permission-hungry VPN leads, the system app closes
        toggleSort(activity)
        assertListed(activity, listOf("Free VPN Unlimited", "Audio Recorder Pro", "WhatsApp", "Super Cleaner", "Firefox", "Chrome"))
        Host.click(activity, "3rd-Party")
        assertListed(activity, listOf("Audio Recorder Pro", "Free VPN Unlimited", "Super Cleaner"))
        // Risky: many risky permissions, or block-listed; the allow-listed WhatsApp stays out
        Host.click(activity, "Risky")
        assertListed(activity, listOf("Free VPN Unlimited", "Super Cleaner"))
        search(activity, "clean")
        assertListed(activity, listOf("Super Cleaner"))
        search(activity, "")
        assertListed(activity, listOf("Free VPN Unlimited", "Super Cleaner"))
        // Search matches the package too
        Host.click(activity, "All Apps")
        search(activity, "mozilla")
        assertListed(activity, listOf("Firefox"))
        search(activity, "")

        // The sheet of an app: rating, permissions, revoke and uninstall
        Host.click(activity, "Free VPN Unlimited")
        Host.settle({ "Details of 28 Permission(s)." in Host.texts(activity) })
        val texts = Host.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("com.free.vpn.unlimited", "This App was Installed from a Third Party", "Security Rating \u00b7 3.5", "Revoke\nPermissions", "Uninstall")))
        Host.click(activity, "Revoke\nPermissions")
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.free.vpn.unlimited", settings.dataString)
        Host.click(activity, "Uninstall")
        val delete = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:com.free.vpn.unlimited", delete.dataString)
        // The user confirms; after the code's delay the list is read again from the package manager
        shadowOf(activity.packageManager).removePackage("com.free.vpn.unlimited")
        assertTrue(Host.settle({ Views.AppsView.apps.value.none { it.pkg == "com.free.vpn.unlimited" } }, millis = 15_000))
    }
}

// A class of its own: ML Kit's init provider runs once per process (one test a class).
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppsRulesTest {
    @Test
    fun riskyRuleAndRating() {
        Host.prepare()
        Host.settle({ Views.AppsBlacklist.packages.value.isNotEmpty() && Views.AppsWhitelist.packages.value.isNotEmpty() })
        val risky = List(6) { AppPermission("READ_CALL_LOG") } + List(20) { AppPermission("CAMERA") }
        val fiveRisky = List(5) { AppPermission("READ_CALL_LOG") } + List(21) { AppPermission("CAMERA") }
        fun app(pkg: String, perms: List<AppPermission>, src: InstallSource = InstallSource.USER) =
            AppInfo(name = pkg, pkg = pkg, icon = ColorDrawable(0).toBitmap(1, 1), permissions = perms, installSource = src)
        assertTrue(RiskyPermissionsApps.filterPredicate(app("com.some.app", risky)))
        assertFalse(RiskyPermissionsApps.filterPredicate(app("com.some.app", fiveRisky)))
        assertFalse(RiskyPermissionsApps.filterPredicate(app("com.some.app", risky, InstallSource.SYSTEM)))
        assertFalse(RiskyPermissionsApps.filterPredicate(app("com.google.some", risky)))
        assertFalse(RiskyPermissionsApps.filterPredicate(app("com.whatsapp", risky)))
        assertTrue(RiskyPermissionsApps.filterPredicate(app("com.battery.saver.turbo", emptyList(), InstallSource.SYSTEM)))
        // 9 permissions, none risky, from the store: 0.4 + 0.4 * 4 + 0.5 * 5 = 4.5
        assertEquals(4.5, deriveRating(app("a", List(9) { AppPermission("CAMERA") }, InstallSource.GOOGLE)), 1e-9)
        assertEquals(5.0, deriveRating(app("a", emptyList(), InstallSource.SYSTEM)), 1e-9)
    }
}

// A class of its own: the database stand-in reads its data file once per process.
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppsOfflineTest {
    @Test
    fun theListsStayEmptyWithoutACrashWhenTheDatabaseCannotBeRead() {
        val crashes = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        Host.prepare()
        // the phone is offline: the database stand-in finds no data
        System.setProperty("standin.data", "target/offline")
        val lists = listOf(Views.AppsBlacklist.packages, Views.AppsWhitelist.packages, Views.CountryBlackilist.countries, Views.ExpertAdvices.advices)
        Host.settle(millis = 2000)
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(lists.all { it.value.isEmpty() })
    }
}
