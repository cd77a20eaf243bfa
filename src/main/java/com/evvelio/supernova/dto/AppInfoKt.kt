@file:JvmName("AppInfoKt")

package com.evvelio.supernova.dto

import com.evvelio.supernova.ui.screens.components.risks
import kotlin.math.log
import kotlin.math.min

/**
 * Scores from 0 to 5. For example, 9 permissions, none risky, from GOOGLE give 0.4 + 0.4·4 + 0.5·5
 * = 4.5.
 */
fun AppInfo.deriveRating() = with(permissions.size.toDouble()) {
    val scoreGeneralPerms = 5.0 - min(5.0,log(this+1.0,10.0))
    with(permissions.filter { it.permission in risks }.size.toDouble()) {
        val scoreRiskyPerms = 5.0 - min(5.0,log(this+1.0,10.0))
        val scoreSigned = when(installSource) {
            InstallSource.GOOGLE -> 4.0
            InstallSource.SYSTEM -> 5.0
            else -> 0.0
        }

        (scoreSigned * 0.1) + (scoreGeneralPerms * 0.4) + (scoreRiskyPerms * 0.5)
    }
}

@JvmName("deriveRatingOf")
fun deriveRating(app: AppInfo) = app.deriveRating()

val AppInfo.rating get() = deriveRating()
