/*
 * Exposes AppsRepo's list and score as read-only state flows and starts loading on creation.
 */
package com.evvelio.supernova.dao.db

import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import com.evvelio.supernova.mainActivityContextProvider
import com.evvelio.supernova.dto.AppInfo
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class AppsViewModel(private val appsRepo: AppsRepo): ViewModel() {
  val apps: StateFlow<List<AppInfo>>
  val score: StateFlow<Float>

  /**
   * The cached load and the fresh scan launch concurrently, so apps ends with whichever finishes
   * last.
   */
  init {
    appsRepo.retriveSavedApps()
    val context = mainActivityContextProvider().first()
    appsRepo.loadApps(context.packageManager)
      apps = appsRepo.apps.asStateFlow()
      score = appsRepo.score.asStateFlow()
  }

  /**
   * A null manager reloads only the cached list.
   */
  fun reloadApps(pacMan:PackageManager? = null){
    if(pacMan != null ) appsRepo.loadApps(pacMan)
    else appsRepo.retriveSavedApps()
  }
}
