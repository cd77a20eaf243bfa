/*
 * Maps an index to key applied to the item at that index.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(p1: Int): Any? =
       key(items[p1])
}
