/*
 * Runs the given click action immediately on the caller's thread.
 */
package com.evvelio.supernova.ui.screens

internal fun TroubleshootOptionsClick(action: () -> Unit) = action()
