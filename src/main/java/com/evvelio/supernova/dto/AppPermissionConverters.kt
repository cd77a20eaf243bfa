/*
 * Converts permission lists to and from one string for Room, one newline-separated record per
 * permission with tab-separated fields.
 */
package com.evvelio.supernova.dto

import android.util.Log
import androidx.room.TypeConverter

class AppPermissionConverters {
    @TypeConverter
    fun fromListOfAppPermissions(perms: List<AppPermission>): String {
        Log.d("AppPermissionConverters.fromListOfAppPermissions", "serialized")
        // Field values must not contain tabs or newlines, or fromString will split them into
        // different fields or records.
        return perms.joinToString("\n") { perm ->
            "${perm.permission}\t${perm.label}\t${perm.description}"
        }
    }

    @TypeConverter
    fun fromString(save: String): List<AppPermission> {
        Log.d("AppPermissionConverters.fromString", "de-serialized")
        // An empty list was saved as "", which split would read as one blank record.
        if (save.isEmpty()) return emptyList()
        return save.split("\n").map { permRecord ->
            val fields = permRecord.split("\t").take(3)
            AppPermission(
                if(fields.isNotEmpty()) fields[0] else "",
                if(1 < fields.size) fields[1] else "",
                if(2 < fields.size) fields[2] else "",
            )
        }
    }
}
