/*
 * Logs each counter map it receives as one debug line under the CTR tag.
 */
package com.evvelio.supernova.dao.db

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal object CounterLogCollector : FlowCollector<Map<String, Pair<Long, Int>>> {
    override suspend fun emit(value: Map<String, Pair<Long, Int>>) {
        Log.d("CTR", value.toString())
    }
}
