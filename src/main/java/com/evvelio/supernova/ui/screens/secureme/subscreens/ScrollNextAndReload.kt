/*
 * Animates the pager toward the following page, then waits five seconds before reloading the app
 * list from the package manager, all in order within the calling coroutine.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context

import androidx.compose.foundation.pager.PagerState

import com.evvelio.supernova.dto.data.Views

import java.time.Duration

import kotlin.math.min

import kotlinx.coroutines.delay

private suspend fun scrollNextAndReload(pager: PagerState, ctx: Context) {
    pager.animateScrollToPage(min(pager.currentPage + 1, pager.pageCount))
    delay(Duration.ofSeconds(5).toMillis())
    Views.AppsView.reloadApps(ctx.packageManager)
}
