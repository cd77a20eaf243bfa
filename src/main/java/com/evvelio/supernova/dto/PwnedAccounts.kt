/*
 * Gives a fixed set of seven default breach sources in random order.
 */
package com.evvelio.supernova.dto

/**
 * shuffled() builds a fresh random ordering on each call.
 */
fun randomSources(): List<PwnSource> = listOf(
    DefaultPwnSources.LinkedIn.source,
    DefaultPwnSources.OneTwoThreeRF.source,
    DefaultPwnSources.DominosIndia.source,
    DefaultPwnSources.FiveHunderedPx.source,
    DefaultPwnSources.Ixigo.source,
    DefaultPwnSources.Nitro.source,
    DefaultPwnSources.Twitter.source
).shuffled()
