/*
 * Flips a shared Compose boolean on each call, usable as a plain no-argument callback.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.runtime.MutableState

class PreambleExpandToggle(private val expanded : MutableState<Boolean>) : () -> Unit
{
    override operator fun invoke()
    { toggle() }

    fun toggle()
    { expanded.value = !expanded.value }
}
