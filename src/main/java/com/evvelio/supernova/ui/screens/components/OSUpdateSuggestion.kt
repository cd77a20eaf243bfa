/*
 * Judges how current the device's security patch is and shows the result on a PhaseCard.
 * monthsSinceLastPatch turns the platform patch date into whole months, or -1 when the date cannot
 * be parsed. PatchUpdateSuggestion picks the message, icon and tint from that number. Tapping the
 * card opens the system device info screen.
 */
package com.evvelio.supernova.ui.screens.components

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.content.ContextCompat
import com.evvelio.supernova.R
import com.evvelio.supernova.ui.theme.SupernovaTheme
import java.time.LocalDate
import java.time.Period

private fun monthsSinceLastPatch() : Int{
    val dateUpdated : LocalDate
    val dateNow : LocalDate
    var monthsSinceLastPatch = 0
    try {
        // Build.VERSION.SECURITY_PATCH is parsed as an ISO date, and any parse failure goes to the
        // catch block.
        dateUpdated = LocalDate.parse(Build.VERSION.SECURITY_PATCH)
        dateNow = LocalDate.now()
        val diff : Period = Period.between(dateUpdated, dateNow)
        // Period splits the gap into years, months and days, and the days are dropped: 1 year 2
        // months 20 days gives 14, and 29 days gives 0.
        monthsSinceLastPatch = (diff.years * 12) + diff.months
    } catch (e: Exception) {
        // -1 marks an unknown patch date, which the caller shows as its own message.
        monthsSinceLastPatch = -1
        e.printStackTrace()
        Log.d("DATE", "installed patch date: ${Build.VERSION.SECURITY_PATCH} - ${LocalDate.now()}")
    }

    // months = (now years - last updated years) * 12 + now months - last updated months

    return monthsSinceLastPatch
}

@Composable
fun PatchUpdateSuggestion() {
    // remember computes the age once while this composable stays in composition, so months that
    // pass later are not seen until it is recreated.
    val patchAgeMonths = remember { mutableStateOf(monthsSinceLastPatch()) }
    val text = when (patchAgeMonths.value) {
        0, 1 -> {
            "Hurray!!\nYou're Using The Latest Version."
        }
        -1 -> {
            "Your System Version Could Not Be Determined"
        }
        else -> {
            "Please Update Your OS.\nYour OS Security Patch is ${patchAgeMonths.value} Months Old."
        }
    }
    // Only 0 and 1 count as current. -1 and every greater age get the disabled icon and the
    // theme's error colour.
    val icon = if (patchAgeMonths.value in 0 ..1) {
         R.drawable.baseline_update_24
    } else {
        R.drawable.baseline_update_disabled_24
    }
    val iconBgColor = if (patchAgeMonths.value in 0 ..1) {
        Color(0xFA3CC20D)
    } else {
        MaterialTheme.colorScheme.error
    }
    // Context used to open the device info settings
    val activity = LocalContext.current
    val phaseName = "Critical Software Updates"
    PhaseCard(
        title = phaseName,
        subtitle = text,
        icon = { Icon(
            painter = painterResource(icon),
            contentDescription = "Update Icon",
            tint = iconBgColor
        ) },
        onClick = {
            ContextCompat.startActivity(
                activity,
                Intent(Settings.ACTION_DEVICE_INFO_SETTINGS),
                null
            )
        }) { }
}

@Preview
@Composable
fun PatchUpdateSuggestionPreview() {
    SupernovaTheme() {
        PatchUpdateSuggestion()
    }
}
