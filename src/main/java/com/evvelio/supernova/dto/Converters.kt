/*
 * Converts lists of HIBPResponseItem and single items to and from JSON strings with one shared
 * Gson instance, so Room can store them as text.
 */
package com.evvelio.supernova.dto

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvelio.supernova.dto.api.HIBPResponseItem

class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromString(value: String): List<HIBPResponseItem> {
        // The TypeToken keeps the generic element type, which erasure would drop from a plain List
        // class, so Gson builds HIBPResponseItem objects and not generic maps.
        val listType = object : TypeToken<List<HIBPResponseItem>>() {}.type
        return gson.fromJson(value, listType)
    }

    @TypeConverter
    fun fromList(list: List<HIBPResponseItem>): String {
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromHIBPResponseItem(item: HIBPResponseItem): String {
        return gson.toJson(item)
    }

    @TypeConverter
    fun toHIBPResponseItem(value: String): HIBPResponseItem {
        val itemType = object : TypeToken<HIBPResponseItem>() {}.type
        return gson.fromJson(value, itemType)
    }
}
