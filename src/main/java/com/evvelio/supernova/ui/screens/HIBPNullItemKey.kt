/*
 * Key function that ignores its argument and always returns null.
 */
package com.evvelio.supernova.ui.screens

class HIBPNullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
