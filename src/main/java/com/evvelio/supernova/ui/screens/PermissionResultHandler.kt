/*
 * Adapts a setter into a callback that forwards the permission-granted flag.
 */
package com.evvelio.supernova.ui.screens

fun permissionResultHandler(setPermission: (Boolean) -> Unit ): (granted:Boolean) -> Unit {
    return { granted -> setPermission(granted) }
}
