package com.evvelio.supernova.ui.screens

/**
 * Maps a grid index to the key of that item; p1 must index items.
 */
private class AppBottomSheetGridAKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
