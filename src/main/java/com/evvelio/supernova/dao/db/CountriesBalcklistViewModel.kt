/*
 * Exposes the repository's country list to the UI as a read-only StateFlow.
 */
package com.evvelio.supernova.dao.db

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.asStateFlow

open class CountriesBalcklistViewModel(
    repo: CountriesBalcklist
): ViewModel() {

    val countries = repo.countries.asStateFlow()


}
