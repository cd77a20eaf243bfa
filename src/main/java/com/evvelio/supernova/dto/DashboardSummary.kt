/*
 * Holds a title, numeric impact and description, each with a default value.
 */
package com.evvelio.supernova.dto

data class DashboardSummary(
    val title: String = "",
    val impact: Number = 0,
    val description: String = ""
)
