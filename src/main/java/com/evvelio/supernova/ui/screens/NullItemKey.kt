package com.evvelio.supernova.ui.screens

/** Default content type for list items: every item gets null. */
object NullItemKey : (Any?) -> Any? {
  /**
   * Returning null for every item lets any slot be reused for any item.
   */
  override fun invoke(item: Any?): Any? = null
}
