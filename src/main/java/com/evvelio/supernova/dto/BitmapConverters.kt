/*
 * Lets Room keep a Bitmap as the path of a PNG file in app-private storage, and rebuild the Bitmap
 * by decoding the file at that path.
 */
package com.evvelio.supernova.dto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.room.TypeConverter
import com.evvelio.supernova.mainActivityContextProvider
import java.io.File
import java.util.UUID

class BitmapConverters {

    @TypeConverter
    fun fromBitmap(bmp: Bitmap): String {
        val context = mainActivityContextProvider().first()
        // A random UUID names each file, so every save creates a new file, even for the same
        // bitmap.
        val file = File(context.filesDir, "${UUID.randomUUID()}.png")
        context.openFileOutput(file.name,Context.MODE_PRIVATE).use { output ->
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        }
        Log.d("BitmapConverters.fromBitmap", "serialized")
        return file.absolutePath
    }

    @TypeConverter
    fun fromString(path: String): Bitmap {
        Log.d("BitmapConverters.fromString", "de-serialized")
        return BitmapFactory.decodeFile(path)
    }
}
