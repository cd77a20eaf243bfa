/*
 * Turns the activity's new-intent callbacks into Compose state: each intent delivered after
 * registration becomes the produced value, and the listener is removed when composition ends.
 */
package com.evvelio.supernova

import android.content.Intent
import androidx.compose.runtime.ProduceStateScope
import androidx.core.util.Consumer

/**
 * Emits a value every time [MainActivity.onNewIntent] is invoked.
 */
internal suspend fun ProduceStateScope<Intent?>.awaitNewIntents(
    activity: MainActivity,
): Nothing {
    val consumer = Consumer<Intent> { value = it }
    activity.addOnNewIntentListener(consumer)
    awaitDispose {
        activity.removeOnNewIntentListener(consumer)
    }
}
