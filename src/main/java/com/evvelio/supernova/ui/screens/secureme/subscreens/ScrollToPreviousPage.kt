/*
 * Animates a pager back one page, staying on page zero when already first.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.pager.PagerState

import kotlin.math.max

internal suspend fun scrollToPreviousPage(pager: PagerState)
{
    val previous = max(pager.currentPage - 1, 0)
    pager.animateScrollToPage(previous)
}
