/*
 * A fixed set of categories of exposed data, each a singleton object that carries the label shown
 * for it.
 */
package com.evvelio.supernova.dto

/**
 * Because the class is sealed, a when over these objects can be exhaustive without an else branch,
 * and a new category needs its own object here.
 */
sealed class CompromisedDataTypes(val display: String) {
    object Address : CompromisedDataTypes("Physical addresses")
    object Auth : CompromisedDataTypes("Auth tokens")
    object Device : CompromisedDataTypes("Device information")
    object Dob : CompromisedDataTypes("Date of birth")
    object Gender : CompromisedDataTypes("Genders")
    object Ip : CompromisedDataTypes("IP addresses")
    object Location : CompromisedDataTypes("Geographic locations")
    object Mail : CompromisedDataTypes("Email addresses")
    object Names : CompromisedDataTypes("Names")
    object Password : CompromisedDataTypes("Passwords")
    object Phone : CompromisedDataTypes("Phone numbers")
    object Profile : CompromisedDataTypes("Social medial profiles")
    object Purchace : CompromisedDataTypes("Purchases")
    object Salutation : CompromisedDataTypes("Salutations")
    object Username : CompromisedDataTypes("Usernames")
}
