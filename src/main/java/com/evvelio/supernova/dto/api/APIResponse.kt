package com.evvelio.supernova.dto.api

/**
 * One answer of the URL scanner: its rating of the URL and the addresses the host resolves to.
 */
data class APIResponse(
    val ratings: Ratings = Ratings(),
    val info: Info = Info()
) {
    data class Ratings(val rating: String = "", val score: Float = 0f, val description: String = "")
    data class Info(val ip: List<String> = emptyList())
}
