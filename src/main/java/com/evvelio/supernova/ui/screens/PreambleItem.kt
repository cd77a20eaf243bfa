/*
 * Lets a lazy list item render Preamble by invoking this object within LazyItemScope.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PreambleItem {
  @Composable
  @JvmStatic
  operator fun LazyItemScope.invoke() {
    Preamble()
  }
}
