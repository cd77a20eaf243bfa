package com.evvelio.supernova.ui.screens

/**
 * Returns the content type of the item at index, which may be null.
 */
private class SupportedAppsGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
