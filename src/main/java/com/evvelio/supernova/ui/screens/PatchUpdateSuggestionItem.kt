/*
 * Lets a lazy list item render PatchUpdateSuggestion by invoking this object as a LazyItemScope
 * extension.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evvelio.supernova.ui.screens.components.PatchUpdateSuggestion

internal object PatchUpdateSuggestionItem {
  @Composable
  @JvmStatic
  operator fun LazyItemScope.invoke() {
    PatchUpdateSuggestion()
  }
}
