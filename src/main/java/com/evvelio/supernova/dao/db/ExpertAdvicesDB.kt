/*
 * Keeps a live list of ExpertAdvice objects from the Realtime Database node ExpertAdvices and
 * publishes it through the advices StateFlow. Construction logs the reference, starts a one-off
 * read in a Main-dispatcher coroutine and then registers a value listener. Each listener callback
 * converts every child to ExpertAdvice and replaces the flow's value with the complete list.
 */
package com.evvelio.supernova.dao.db

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.evvelio.supernova.dto.ExpertAdvice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

class ExpertAdvicesDB {
    private val db: FirebaseDatabase = Firebase.database("https://app-default-rtdb.firebase.example")
    private val ref = db.reference.child("ExpertAdvices")
    private val repoScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Starts empty and is replaced as a whole on each snapshot, never appended to.
     */
    val advices = MutableStateFlow<List<ExpertAdvice>>(listOf())

    init {
        Log.d("ExpertAdvicesDB", "db = $db ref = $ref")
        // A failed read (offline, denied) leaves the list as it was.
        repoScope.launch {
            try {
                ref.get().await().children.mapNotNull { it.getValue(ExpertAdvice::class.java) }
            } catch (e: Exception) {
                Log.e("ExpertAdvicesDB.get", e.message, e)
            }
        }
        // The listener is called with the current data first and then after each change under the
        // node.
        setupListener()
    }


    private fun setupListener() = ref.addValueEventListener(object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val ds = dataSnapshot.children
            val all = arrayListOf<ExpertAdvice>()
            ds.forEach {
                Log.d("getAdvices.onDataChange", "Getting /ExpertAdvies/${it.key}")
                // A child whose conversion gives null is left out, so the list can be shorter than
                // the number of children.
                it.getValue(ExpertAdvice::class.java)?.also { exAdvice -> all.add(exAdvice) }
            }
            Log.d("getAdvices.onDataChange", "Recieved ${all.size} advices.")
            // An empty node publishes an empty list.
            advices.update { all }
        }

        override fun onCancelled(error: DatabaseError) {
            // Cancellation is only logged, so advices keeps its last published list.
            Log.e("ExpertAdvicesDB.onCancelled", error.message, error.toException())
        }
    })

}
