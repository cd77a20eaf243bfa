/*
 * Wraps a flow of intents and hands each one to the collector unchanged and in order, as the
 * source emits it.
 */
package com.evvelio.supernova.components

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IntentMapFlow(
    private val source: Flow<Intent>,
) : Flow<Intent> {
    override suspend fun collect(collector: FlowCollector<Intent>) {
        source.collect { intent -> collector.emit(intent) }
    }
}
