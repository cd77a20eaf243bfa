/*
 * Suspends while animating the given scroll state to its bottom; Int.MAX_VALUE reaches the end for
 * any content length.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.ScrollState

internal suspend fun WiFiScreenScroll(ss: ScrollState) {
    ss.animateScrollTo(Int.MAX_VALUE)
}
