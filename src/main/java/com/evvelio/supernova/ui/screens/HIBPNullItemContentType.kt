/*
 * Content-type function that ignores its argument and always yields null.
 */
package com.evvelio.supernova.ui.screens

class HIBPNullItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
