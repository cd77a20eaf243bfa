/*
 * Collects app-wide singletons: one view model or repository per feature, each bound to its
 * database DAO or service. Views itself is not subclassed by these objects; they extend view
 * models, and Views only groups them. Each object is built on first access from
 * mainActivityContextProvider().first(), so that context must be available before any of them is
 * touched.
 */
package com.evvelio.supernova.dto.data

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.google.firebase.auth.FirebaseAuth
import com.evvelio.supernova.dao.db.AppBalcklistViewModel
import com.evvelio.supernova.dao.db.AppBlacklist
import com.evvelio.supernova.dao.db.AppWhitelist
import com.evvelio.supernova.dao.db.AppWhitelistViewModel
import com.evvelio.supernova.dao.db.AppsDB
import com.evvelio.supernova.dao.db.AppsRepo
import com.evvelio.supernova.dao.db.AppsViewModel
import com.evvelio.supernova.dao.db.AuthDB
import com.evvelio.supernova.dao.db.AuthViewModel
import com.evvelio.supernova.dao.db.CountriesBalcklist
import com.evvelio.supernova.dao.db.CountriesBalcklistViewModel
import com.evvelio.supernova.dao.db.ExpertAdviceViewModel
import com.evvelio.supernova.dao.db.ExpertAdvicesDB
import com.evvelio.supernova.dao.db.HoleheDB
import com.evvelio.supernova.dao.db.HoleheRepo
import com.evvelio.supernova.dao.db.HoleheViewModel
import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dao.db.PwnHistoryDB
import com.evvelio.supernova.dao.db.PwnHistoryRepo
import com.evvelio.supernova.dao.db.ScreenCountDB
import com.evvelio.supernova.dao.db.ScreenCountRepo
import com.evvelio.supernova.dao.db.ScreenCounterViewModel
import com.evvelio.supernova.dao.db.UserDB
import com.evvelio.supernova.dao.db.UserRepo
import com.evvelio.supernova.dao.db.UserViewModel
import com.evvelio.supernova.dao.db.WiFiConnectionViewModel
import com.evvelio.supernova.dao.db.WiFiHistoryDB
import com.evvelio.supernova.dao.db.WiFiHistoryRepo
import com.evvelio.supernova.dto.StoryPlayerViewModel
import com.evvelio.supernova.mainActivityContextProvider
import com.evvelio.supernova.ui.screens.LocationSettingsAction
import com.evvelio.supernova.ui.screens.WifiToggleAction

sealed class Views {
    /**
     * The system's Wi-Fi panel and location settings, opened for the Wi-Fi screen's troubleshooting.
     */
    companion object {
        /**
         * Both methods build the action with the given context and invoke it at once.
         */
        fun startQuickSettings(ctx: Context) = WifiToggleAction(ctx)()
        fun startLocationSettings(ctx: Context) = LocationSettingsAction(ctx)()
    }
    object AppsView: AppsViewModel(AppsRepo(AppsDB.getInstance(mainActivityContextProvider().first()).appDao()))
    object WifiView : WiFiConnectionViewModel(
        WiFiHistoryRepo(WiFiHistoryDB.getInstance(mainActivityContextProvider().first()).wifiDao()),
        mainActivityContextProvider().first()
    )

    object ScreenCounterView : ScreenCounterViewModel(
        ScreenCountRepo(ScreenCountDB.getInstance(mainActivityContextProvider().first()).countDao())
    )
    object OnlineAccountsView : HoleheViewModel(
        HoleheRepo(HoleheDB.getInstance(mainActivityContextProvider().first()).holeheDao())
    ){ fun del() { delete() } }
    object Auth : AuthViewModel(AuthDB(FirebaseAuth.getInstance())) {
        /**
         * Clears the signed-in user's breach history, online-account records and user data. Pwn
         * gets the email read from User before User.del() runs. With no logged-in user, Pwn
         * receives an empty string.
         */
        fun extinguishUserRelatedDBs() {
            Pwn.deleteUser(User.loggedInUser.value?.email ?: "")
            OnlineAccountsView.del()
            User.del()
        }
    }
    object ExpertAdvices : ExpertAdviceViewModel(ExpertAdvicesDB())
    /**
     * Holds one ExoPlayer, built on first access and reused for the life of the process.
     */
    object StoryPlayer : StoryPlayerViewModel(ExoPlayer.Builder(mainActivityContextProvider().first()).build())
    object Pwn : PwnHistoryRepo(PwnHistoryDB.getInstance(mainActivityContextProvider().first()).pwnDao()) {
        /**
         * Pairs this repository with the given user view model, or with the User singleton when
         * that is null.
         */
        fun getDetailsForUser(userViewModel: UserViewModel?) = PwnAccountViewModel (this, userViewModel ?: User)
    }
    object User : UserViewModel(UserRepo(UserDB.getInstance(mainActivityContextProvider().first()).userDao())) {
        fun del() { delete() }
    }
    object AppsWhitelist : AppWhitelistViewModel (AppWhitelist())
    object AppsBlacklist : AppBalcklistViewModel (AppBlacklist())
    /**
     * evaluateFinalScore reads its countries list to lower the score for a link's origin country.
     */
    object CountryBlackilist : CountriesBalcklistViewModel (CountriesBalcklist())
}
