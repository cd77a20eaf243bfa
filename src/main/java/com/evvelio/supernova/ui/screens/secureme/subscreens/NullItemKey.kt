/*
 * Key function that gives every app the same null key.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import com.evvelio.supernova.dto.AppInfo

val NullItemKey: (AppInfo) -> Nothing? = {
    null
}
