package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.AppInfo

/** Maps a list index to the content type of the item at that index. */
class AppInfoContentTypeAt(
  private val contentType: (AppInfo) -> Any?,
  private val items: List<AppInfo>,
) : (Int) -> Any? {
  /**
   * The index must lie within items, and unlike AppInfoKeyAt the result may be null.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
