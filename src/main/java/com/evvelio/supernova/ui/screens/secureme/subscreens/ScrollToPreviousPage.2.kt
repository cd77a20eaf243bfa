package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPreviousPage(next: PagerState) {
    // Stays on page 0 on the first page instead of going to -1.
    val prev = if (next.currentPage == 0) 0 else next.currentPage - 1
    next.animateScrollToPage(prev)
}
