package com.evvelio.supernova.ui.screens

/**
 * Returns the content type of the item at p1, which may be null.
 */
private class AppBottomSheetGridBContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
