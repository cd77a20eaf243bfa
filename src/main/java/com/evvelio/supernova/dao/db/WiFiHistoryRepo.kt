package com.evvelio.supernova.dao.db

import android.util.Log
import com.evvelio.supernova.dao.WiFiHistoryDao
import com.evvelio.supernova.dto.WiFiConnectionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class WiFiHistoryRepo(private val historyDao: WiFiHistoryDao) {
    val activeCxn = MutableStateFlow<WiFiConnectionInfo?>(null)
    val score = MutableStateFlow(0F)
    private val repoScope = CoroutineScope(Dispatchers.Main)

    // Rates the security string: the second word is the protocol, the third its variant
    private fun updateScore(cxn: WiFiConnectionInfo): Float = Regex("""\W""", RegexOption.IGNORE_CASE).split(cxn.security).take(3).let { parts->
        parts[1].let { protocol-> parts[2].let { variant->
            Log.d("[WiFi]", protocol + variant)
            // Example: "WPA2-PSK-CCMP" splits into WPA2, PSK and CCMP, so protocol WPA2 with
            // variant PSK scores 3, and with EAP (Enterprise) 4. Unrecognised protocols score 0.
            when(protocol){
                "WEP"->0.5f; "WPA"->if(variant == "AES") 2f else 1f
                "WPA2"->if(variant == "EAP") 4f else 3f
                "WPA3"->5f
                else->0f
            }
        } }
    }

    /**
     * The connection and its score are published before the DAO write, so observers see them
     * first.
     */
    fun setCurrent(cxn: WiFiConnectionInfo) { repoScope.launch {
        activeCxn.update { cxn }
        score.update { updateScore(cxn) }
        historyDao.addConnection(cxn)
    } }

    fun retriveBSSID(bssid: String) { repoScope.launch {
        // An unknown BSSID leaves both flows unchanged.
        historyDao.findBSSID(bssid)?.let { cxn->
            activeCxn.update { cxn }
            score.update { updateScore(cxn) }
        }
    } }
}
