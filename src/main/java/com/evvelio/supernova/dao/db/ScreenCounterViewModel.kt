/*
 * Passes each Screen's route to the repository as the counter key, and while the view model lives
 * it logs every change to the counter map through CounterLogCollector.
 */
package com.evvelio.supernova.dao.db

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvelio.supernova.Screen
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

open class ScreenCounterViewModel(private val repo: ScreenCountRepo) : ViewModel() {

    private val counter = repo.counter.asStateFlow()

    fun saveVisit(screen: Screen) {
        repo.saveVisit(screen.route)
    }

    fun canVisit(screen : Screen, maxAllowedVisitsPerDay: Int = Int.MAX_VALUE) : Boolean {
        return repo.canVisit(screen.route,maxAllowedVisitsPerDay)
    }

    init {
        viewModelScope.launch { counter.collect(CounterLogCollector) }
    }

}
