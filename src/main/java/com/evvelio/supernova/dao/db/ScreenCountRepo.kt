/*
 * Tracks daily visit counts per screen name, each entry holding the last visit time in
 * milliseconds and a count for that day. On creation it loads the stored counts through the DAO on
 * an IO scope and asks the purchases SDK for customer info. saveVisit updates the map and then
 * writes it back through the DAO. canVisit reads the map together with the bought and firstSeen
 * values set by the customer-info callbacks.
 */
package com.evvelio.supernova.dao.db

import android.text.format.DateUtils
import com.evvelio.supernova.dao.ScreenCountDao
import com.evvelio.supernova.dto.ScreenCounter
import com.evvelio.supernova.dto.asMap
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ScreenCountRepo(private val dao: ScreenCountDao) {

    private val repoScope = CoroutineScope(Dispatchers.IO)
    val counter = MutableStateFlow<Map<String, Pair<Long, Int>>>(emptyMap())

    /**
     * Stays false until a callback reports an active subscription that also has an expiration
     * date.
     */
    private var bought = false

    /**
     * Starts at epoch zero, which isToday never matches, so the first-day exemption applies only
     * after customer info arrives.
     */
    private val firstSeen = MutableStateFlow(Date(0))

    init {
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                firstSeen.update { customerInfo.firstSeen }
                bought = customerInfo.activeSubscriptions.isNotEmpty() && customerInfo.latestExpirationDate != null
            }

            override fun onError(error: PurchasesError) {}
        })

        // Visits saved before the stored counts arrive stand over them (a first visit made while the
        // load runs is not lost).
        repoScope.launch {
            counter.update {
                dao.retriveCounts().asMap() + it
            }
        }
    }

    fun saveVisit(screenName : String){
        counter.update {
            // A screen with no entry reads as timestamp 0 and count 0, so its first visit is
            // stored with count 0.
            val (timeStamp,count) = it.getOrDefault(screenName,Pair(0L,0))
            val lastVisit = Date(timeStamp)
            val today = Date()
            // Drop milliseconds as well so only the calendar day is compared
            lastVisit.apply {
                hours = 0
                minutes = 0
                seconds = 0
                time -= time % 1000
            }
            today.apply {
                hours = 0
                minutes = 0
                seconds = 0
                time -= time % 1000
            }
            // Example: a last visit earlier today with count 2 gives 3; a last visit yesterday
            // with count 5 gives 0.
            val newCount = if (lastVisit == today) (count + 1) else 0
            it.plus(Pair(screenName,Pair(System.currentTimeMillis(),newCount)))
        }

        repoScope.launch {

            // Takes the whole map after the update and saves every entry, not only the changed
            // screen.
            val listToSave = counter.value.map {
                ScreenCounter(it.key,it.value.first,it.value.second)
            }

            listToSave.forEach { dao.saveScreenCounter(it) }

        }

    }

    fun canVisit(screenName: String,maxAllowedVisitsPerDay : Int = Int.MAX_VALUE) : Boolean {

        // Refreshes bought and firstSeen; the check below uses whatever values have been set so
        // far.
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                firstSeen.update { customerInfo.firstSeen }
                bought = customerInfo.activeSubscriptions.isNotEmpty() && customerInfo.latestExpirationDate != null
            }

            override fun onError(error: PurchasesError) {}
        })

        val data = counter.value[screenName]
        // A screen with no entry is always allowed. With a limit of 3 and no exemption, a count of
        // 3 today passes and 4 fails.
        val canVisit = data == null || data.let {(lastVisit,visitCount) ->

            val isFirstDay = DateUtils.isToday(firstSeen.value.time)

            // A purchase or the first-seen day skips the per-day limit; visits of an earlier day
            // don't count today.
            bought || (isFirstDay || !DateUtils.isToday(lastVisit) || visitCount <= maxAllowedVisitsPerDay)

        }

        return canVisit

    }

}
