/*
 * Exposes the whitelist repository's package list to the UI as a read-only StateFlow.
 */
package com.evvelio.supernova.dao.db

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.asStateFlow

open class AppWhitelistViewModel(repo: AppWhitelist): ViewModel() {
    val packages = repo.packages.asStateFlow()
}
