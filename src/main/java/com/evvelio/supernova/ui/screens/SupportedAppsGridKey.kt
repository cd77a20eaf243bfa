package com.evvelio.supernova.ui.screens

/**
 * Maps a grid index to the key of that item; index must lie within items.
 */
private class SupportedAppsGridKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
