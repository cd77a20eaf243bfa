/*
 * Keeps an in-memory copy of the package names stored under blacklistedPackages in the Firebase
 * Realtime Database. Construction starts a one-off read and then registers a value listener. The
 * listener fires with the current data and again after every change, and each time it publishes
 * the snapshot's non-null string children into the packages flow that AppBalcklistViewModel
 * exposes.
 */
package com.evvelio.supernova.dao.db

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class AppBlacklist {

    private val db: FirebaseDatabase = Firebase.database("https://project-db.example")
    private val ref = db.reference.child("blacklistedPackages")
    /**
     * The one-off read suspends on await rather than blocking, so running it on the main
     * dispatcher does not stall the UI thread.
     */
    private val repoScope = CoroutineScope(Dispatchers.Main)

    /**
     * Starts empty until the first snapshot arrives, then holds names in the snapshot's child
     * order.
     */
    val packages = MutableStateFlow<List<String>>(emptyList())

    init {
        Log.d("AppBlacklistDB", "db = $db ref = $ref")

        // db, ref and repoScope are declared above this block because initializers and init blocks
        // run in textual order.
        repoScope.launch {
            // The fetched list is not stored; the value listener below publishes the data. A failed
            // read (offline, denied) leaves the list as it was.
            try {
                ref.get().await().children.mapNotNull { it.getValue(String::class.java) }
            } catch (e: Exception) {
                Log.e("AppBlacklistDB.get", e.message, e)
            }
        }
        setupListener()
    }
    private fun setupListener(): ValueEventListener {
        return ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val updatedBlacklist = dataSnapshot.children.mapNotNull {
                    Log.d("getBlacklist.onDataChange", "Getting /AppBlacklist/${it.key}" )
                    it.getValue(String::class.java) }
                Log.d("getBlacklist.onDataChange", "Recieved ${updatedBlacklist.size} apps.")
                // Replaces the whole list; StateFlow emits nothing when the new list equals the
                // current one.
                packages.update { updatedBlacklist }
            }

            // Only logs, so collectors keep the last list that was published.
            override fun onCancelled(error: DatabaseError) {
                Log.e("AppBlacklistDB.onCancelled", error.message, error.toException())
            }
        })
    }
}
