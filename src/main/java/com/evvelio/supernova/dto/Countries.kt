package com.evvelio.supernova.dto

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The countries the phone number picker offers: lower-case ISO 3166 code, dialling code without
 * the plus, and name.
 */
val COUNTRIES: List<Country> = listOf(
    Country("ar", "54", "Argentina"),
    Country("au", "61", "Australia"),
    Country("at", "43", "Austria"),
    Country("bd", "880", "Bangladesh"),
    Country("be", "32", "Belgium"),
    Country("bt", "975", "Bhutan"),
    Country("br", "55", "Brazil"),
    Country("ca", "1", "Canada"),
    Country("cl", "56", "Chile"),
    Country("cn", "86", "China"),
    Country("co", "57", "Colombia"),
    Country("cz", "420", "Czechia"),
    Country("dk", "45", "Denmark"),
    Country("eg", "20", "Egypt"),
    Country("fi", "358", "Finland"),
    Country("fr", "33", "France"),
    Country("de", "49", "Germany"),
    Country("gh", "233", "Ghana"),
    Country("gr", "30", "Greece"),
    Country("hk", "852", "Hong Kong"),
    Country("hu", "36", "Hungary"),
    Country("in", "91", "India"),
    Country("id", "62", "Indonesia"),
    Country("ie", "353", "Ireland"),
    Country("il", "972", "Israel"),
    Country("it", "39", "Italy"),
    Country("jp", "81", "Japan"),
    Country("ke", "254", "Kenya"),
    Country("kw", "965", "Kuwait"),
    Country("my", "60", "Malaysia"),
    Country("mv", "960", "Maldives"),
    Country("mx", "52", "Mexico"),
    Country("np", "977", "Nepal"),
    Country("nl", "31", "Netherlands"),
    Country("nz", "64", "New Zealand"),
    Country("ng", "234", "Nigeria"),
    Country("no", "47", "Norway"),
    Country("om", "968", "Oman"),
    Country("pk", "92", "Pakistan"),
    Country("ph", "63", "Philippines"),
    Country("pl", "48", "Poland"),
    Country("pt", "351", "Portugal"),
    Country("qa", "974", "Qatar"),
    Country("ro", "40", "Romania"),
    Country("ru", "7", "Russia"),
    Country("sa", "966", "Saudi Arabia"),
    Country("sg", "65", "Singapore"),
    Country("za", "27", "South Africa"),
    Country("kr", "82", "South Korea"),
    Country("es", "34", "Spain"),
    Country("lk", "94", "Sri Lanka"),
    Country("se", "46", "Sweden"),
    Country("ch", "41", "Switzerland"),
    Country("tw", "886", "Taiwan"),
    Country("th", "66", "Thailand"),
    Country("tr", "90", "Turkey"),
    Country("ae", "971", "United Arab Emirates"),
    Country("gb", "44", "United Kingdom"),
    Country("us", "1", "United States"),
    Country("vn", "84", "Vietnam"),
)

/** Lower-case ISO code -> its country, e.g. "in" -> India. */
val CODE_FOR_COUNTRY: Map<String, Country> = COUNTRIES.associateBy { it.nameCode }

/** The ISO code of the SIM's country, else the network's, upper case; null when the phone reports neither. */
fun defaultISO(ctx: Context): String? {
    val telephony = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    return telephony.simCountryIso.orEmpty().ifEmpty { telephony.networkCountryIso.orEmpty() }.ifEmpty { null }?.uppercase()
}

/** The dialling prefix of a country, e.g. "+91" for "in". */
fun ISDForCountryCode(iso: String) = "+${CODE_FOR_COUNTRY[iso.lowercase()]?.code ?: ""}"

/** The country's flag: each letter of the ISO code as its regional indicator symbol. */
fun getFlagEmojiFor(iso: String) = iso.uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
