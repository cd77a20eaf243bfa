package com.evvelio.supernova.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Static label with no receiver scope, held by lambda_4.
 */
internal object `ComposableSingletons$PoliceComplaintsScreenKt$7` {
  @Composable
  @JvmStatic
  operator fun invoke() {
    Text(
        text = "Value 3",
    )
  }
}
