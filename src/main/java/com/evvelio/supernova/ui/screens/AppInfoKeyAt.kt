package com.evvelio.supernova.ui.screens

import com.evvelio.supernova.dto.AppInfo

/** Maps a list index to the key of the item at that index. */
class AppInfoKeyAt(
  private val key: (AppInfo) -> Any,
  private val items: List<AppInfo>,
) : (Int) -> Any {
  /**
   * An index outside 0 until items.size throws IndexOutOfBoundsException.
   */
  override fun invoke(index: Int): Any = key(items[index])
}
