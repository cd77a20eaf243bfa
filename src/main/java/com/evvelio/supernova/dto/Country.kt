/*
 * Holds three string fields about a country, compared by value.
 */
package com.evvelio.supernova.dto

data class Country(
    val nameCode: String,
    val code: String,
    val fullName: String
)
