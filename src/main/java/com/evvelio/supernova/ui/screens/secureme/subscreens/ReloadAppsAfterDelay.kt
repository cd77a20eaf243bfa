package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context
import com.evvelio.supernova.dto.data.Views
import java.time.Duration
import kotlinx.coroutines.delay

private suspend fun reloadAppsAfterDelay(ctx: Context) {
	// Waits 5000 ms before reloading. delay suspends, so cancelling the calling coroutine during
	// this wait skips the reload.
	delay(Duration.ofSeconds(5).toMillis())
	Views.AppsView.reloadApps(ctx.packageManager)
}
