/*
 * Maps a carrier name to an ordered list of USSD code strings, and returns an empty list for any
 * unknown name.
 */
package com.evvelio.supernova.ui.screens

sealed class DisableCallForwardingUSSD {
    enum class Vendors {
        Airtel,
        BSNL,
        Jio,
        Vi
    }

    companion object {
        /**
         * Getters re-split on every access, so each call returns a newly built list.
         */
        private val airtel get() = "##61# ##62# ##67# ##21#".split(" ")
        private val bsnl get() = "##61# ##67# ##62# ##21# ##002#".split(" ")
        private val jio get() = "*402 *404 *406 *410 *413".split(" ")
        private val vi get() = "##002# ##67# ##61# ##62#".split(" ")

        /**
         * Matching is exact and case-sensitive on the enum names. "Jio" yields five codes, while
         * "jio" yields an empty list.
         */
        fun queue(selection: String): List<String> {
            return when (selection) {
                Vendors.Vi.name -> vi
                Vendors.Jio.name -> jio
                Vendors.BSNL.name -> bsnl
                Vendors.Airtel.name -> airtel
                else -> listOf()
            }
        }
    }
}
