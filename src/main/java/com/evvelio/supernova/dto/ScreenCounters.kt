/*
 * Maps each screen name to its (access time, count) pair.
 */
@file:JvmName("ScreenCounterKt")

package com.evvelio.supernova.dto

import kotlin.Pair

fun List<ScreenCounter>.asMap() : Map<String,Pair<Long,Int>> {
    return distinct().fold(emptyMap()) { acc, currentCounter ->
        with(currentCounter) {
            // A later row with the same name overwrites the earlier entry.
            acc + (screenName to (accessTime to count))
        }
    }
}
