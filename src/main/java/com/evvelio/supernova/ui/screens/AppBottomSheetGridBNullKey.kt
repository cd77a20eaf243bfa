package com.evvelio.supernova.ui.screens

/**
 * Key function that ignores its argument and always returns null.
 */
private class AppBottomSheetGridBNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
