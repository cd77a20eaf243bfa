package com.evvelio.supernova.ui.theme

import androidx.compose.material3.Typography

/**
 * The app's text styles: Material's defaults.
 */
val typography = Typography()
