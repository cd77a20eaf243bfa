/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

object NullContentType: (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
