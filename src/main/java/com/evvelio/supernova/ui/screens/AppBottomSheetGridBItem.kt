package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.evvelio.supernova.dto.AppInfo

private class AppBottomSheetGridBItem(
    private val items: List<Any?>,
    private val link: String
) :
    @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyGridItemScope, p2: Int) {
        // Every element must be an AppInfo or the cast throws; all options share one link.
        AppLaunchOption(items[p2] as AppInfo, link)
    }
}
