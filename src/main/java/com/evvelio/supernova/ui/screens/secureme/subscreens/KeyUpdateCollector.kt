/*
 * Turns a pager page index into the category key at that position in the permissions map and
 * stores it in shared key state.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evvelio.supernova.dto.AppInfo
import kotlinx.coroutines.flow.FlowCollector

class KeyUpdateCollector(
    private val permissionsMatrix: State<HashMap<String, List<AppInfo>>>,
    private val key: MutableState<String>
):FlowCollector<Int>{

    override suspend fun emit(value: Int) {
        val keys = permissionsMatrix.value.keys
        // elementAtOrElse walks the HashMap key set in its iteration order, which TabRowContent
        // also uses for tab indexes; an index past the end gives an empty key.
        key.value = keys.elementAtOrElse(value){""}
    }
}

/** Keeps the selected category key in step with the pager's page. */
fun pagerCollector(permissionsMatrix: State<HashMap<String, List<AppInfo>>>, key: MutableState<String>) =
    KeyUpdateCollector(permissionsMatrix, key)
