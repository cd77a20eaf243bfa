// Stand-in for Firebase Realtime Database (not served): a read-only JSON tree per database URL from <standin.data>/realtime-db.json; only the members the app calls.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.ConcurrentHashMap

private val gson = Gson()

/** A node's children as Firebase keeps them: arrays keyed by index, null values absent. */
private fun JsonElement?.entries(): List<Pair<String, JsonElement>> = when (this) {
    is JsonObject -> entrySet().map { it.key to it.value }
    is JsonArray -> mapIndexed { i, child -> i.toString() to child }
    else -> emptyList()
}.filterNot { it.second.isJsonNull }

/**
 * The data file (system property standin.data names its folder, default stubs/data) maps each
 * database URL to that database's JSON tree.
 */
class FirebaseDatabase private constructor(internal val url: String) {
    /** This database's tree (null when the file has none for the URL), or why the file could not be read. */
    internal val tree: Result<JsonElement?> =
        File(System.getProperty("standin.data", "stubs/data"), "realtime-db.json").let { file ->
            try {
                // ${standin.url} in the file stands for the stand-in HTTP server's base URL (its media files).
                val text = file.readText().replace("\${standin.url}", System.getProperty("standin.url", "\${standin.url}"))
                Result.success(JsonParser.parseString(text).asJsonObject[url])
            } catch (e: Exception) {
                Result.failure(DatabaseException("Unable to read $file: ${e.message}", e))
            }
        }

    val reference get() = DatabaseReference(this, emptyList())

    companion object {
        private val instances = ConcurrentHashMap<String, FirebaseDatabase>()

        fun getInstance(url: String): FirebaseDatabase =
            instances.computeIfAbsent(url.trimEnd('/')) { FirebaseDatabase(it) }
    }
}

class DatabaseReference internal constructor(
    private val db: FirebaseDatabase,
    private val path: List<String>,
) {
    fun child(pathString: String) = DatabaseReference(db, path + pathString.split('/').filter { it.isNotEmpty() })

    fun get(): Task<DataSnapshot> = read().fold({ Tasks.forResult(it) }, { Tasks.forException(it as Exception) })

    /** The tree never changes here, so the listener hears once, on the main thread, as Firebase's first event. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener = listener.also {
        Handler(Looper.getMainLooper()).post {
            read().fold({ listener.onDataChange(it) }, { listener.onCancelled(DatabaseError(it.message ?: "")) })
        }
    }

    private fun read(): Result<DataSnapshot> = db.tree.map { root ->
        DataSnapshot(path.lastOrNull(), path.fold(root) { node, key -> node.entries().firstOrNull { it.first == key }?.second })
    }

    override fun toString() = db.url + path.joinToString("") { "/$it" }
}

class DataSnapshot internal constructor(val key: String?, private val node: JsonElement?) {
    /** In Firebase's order: integer keys first, by number, then the other keys as strings. */
    val children: Iterable<DataSnapshot>
        get() = node.entries()
            .sortedWith(compareBy({ it.first.toIntOrNull() == null }, { it.first.toIntOrNull() }, { it.first }))
            .map { DataSnapshot(it.first, it.second) }

    /** As Firebase: a value of another type throws DatabaseException rather than reading as null. */
    fun <T> getValue(valueType: Class<T>): T? {
        if (node == null || node.isJsonNull) return null
        if (valueType == String::class.java && !(node.isJsonPrimitive && node.asJsonPrimitive.isString)) {
            throw DatabaseException("Failed to convert value of type ${node.javaClass.simpleName} to String")
        }
        return try {
            gson.fromJson(node, valueType)
        } catch (e: JsonParseException) {
            throw DatabaseException("Failed to convert value at $key to ${valueType.name}", e)
        }
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor(val message: String) {
    fun toException() = DatabaseException(message)
}

class DatabaseException internal constructor(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
