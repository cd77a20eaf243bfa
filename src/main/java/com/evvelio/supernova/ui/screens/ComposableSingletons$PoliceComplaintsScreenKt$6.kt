package com.evvelio.supernova.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Static label with no receiver scope, held by lambda_3.
 */
internal object `ComposableSingletons$PoliceComplaintsScreenKt$6` {
  @Composable
  @JvmStatic
  operator fun invoke() {
    Text(
        text = "Value 2",
    )
  }
}
