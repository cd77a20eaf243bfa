/*
 * A function object that ignores its argument and always returns null.
 */
package com.evvelio.supernova.ui.screens

private class BrowsersGridNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
