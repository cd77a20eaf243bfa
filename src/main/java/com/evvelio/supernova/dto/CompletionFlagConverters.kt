/*
 * Stores a list of strings in Room as one semicolon-joined string and splits it back.
 */
package com.evvelio.supernova.dto

import androidx.room.TypeConverter

class CompletionFlagConverters {
    @TypeConverter
    fun fromList(sources: List<String>): String {
        return sources.joinToString(";")
    }

    @TypeConverter
    fun fromString(save: String): List<String> {
        // An empty string maps to an empty list; splitting it would give one empty element.
        return if (save.isEmpty()) emptyList() else save.split(";")
    }
}
