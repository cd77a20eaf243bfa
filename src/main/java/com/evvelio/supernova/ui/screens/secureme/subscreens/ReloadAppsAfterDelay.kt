package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.evvelio.supernova.services.sendNotification
import com.evvelio.supernova.dto.data.Views
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun reloadAppsAfterDelay(ctx: Context) {
	// Waits 5000 ms before reloading. delay suspends, so cancelling the calling coroutine during
	// this wait skips the reload.
	delay(Duration.ofSeconds(5).toMillis())
	Views.AppsView.reloadApps(ctx.packageManager)
}

/** After the uninstall prompt of the sheet: a notification, then the apps are read again after the delay. */
internal fun uninstallPhaseLaunchBlock(ctx: Context): suspend CoroutineScope.() -> Unit = {
	ContextCompat.getSystemService(ctx, NotificationManager::class.java)?.sendNotification(
		"Once The App Is Uninstalled, The List Of Risky Apps Moves On.", ctx, "Uninstall Risky App",
		Duration.ofSeconds(10).toMillis(), true
	)
	reloadAppsAfterDelay(ctx)
}
