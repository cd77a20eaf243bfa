/*
 * Animates a pager forward one page and caps the target index at the page count, suspending until
 * the scroll completes.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

class ScrollToNextPage(val pager : PagerState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        pager.animateScrollToPage(min(pager.currentPage+1,pager.pageCount))
    }
}
