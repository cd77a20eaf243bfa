/*
 * Keeps a live list of blacklisted country strings from the Realtime Database node
 * blacklistCountries and publishes it through the countries StateFlow. Construction logs the
 * reference, starts a one-off read on an IO coroutine and then registers a value listener. Each
 * listener callback rebuilds the whole list from the node's children and replaces the flow's
 * value.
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

class CountriesBalcklist {

    private val db: FirebaseDatabase = Firebase.database("https://app-default-rtdb.firebase.example")
    private val ref = db.reference.child("blacklistCountries")
    private val repoScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Starts empty and is replaced wholesale on each snapshot, so collectors always get the full
     * current list rather than a change.
     */
    val countries = MutableStateFlow<List<String>>(listOf())

    init {
        Log.d("CountriesBalcklist", "db = $db ref = $ref")
        // A failed read (offline, denied) leaves the list as it was.
        repoScope.launch {
            try {
                ref.get().await().children.mapNotNull { it.getValue(String::class.java) }
            } catch (e: Exception) {
                Log.e("CountriesBalcklist.get", e.message, e)
            }
        }
        // The listener fires once with the node's current data and again after every change under
        // it.
        setupListener()
    }


    private fun setupListener() = ref.addValueEventListener(object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val ds = dataSnapshot.children
            val all = arrayListOf<String>()
            ds.forEach {
                Log.d("blacklistCountries.onDataChange", "Getting /blacklistCountries/${it.key}")
                // Children whose value comes back null are skipped, so a node with three children,
                // one of them empty, yields a list of two.
                it.getValue(String::class.java)?.also { country -> all.add(country) }
            }
            Log.d("blacklistCountries.onDataChange", "Recieved ${all.size} countries.")
            // An empty or missing node publishes an empty list.
            countries.update { all }
        }

        override fun onCancelled(error: DatabaseError) {
            // Only logged, so countries keeps whatever list it last held.
            Log.e("CountriesBalcklist.onCancelled", error.message, error.toException())
        }
    })

}
