/*
 * Animates the given pager forward by one page, with the target page capped by min at pageCount.
 * Because animateScrollToPage suspends, it must be called from a coroutine.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

class TwoFaPageAdvancer(private val pager: PagerState) {
    suspend operator fun CoroutineScope.invoke() {
        pager.animateScrollToPage(
            min(
                pager.currentPage + 1,
                pager.pageCount
            )
        )
    }
}
