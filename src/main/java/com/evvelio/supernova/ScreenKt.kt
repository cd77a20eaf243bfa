@file:JvmName("ScreenKt")

package com.evvelio.supernova

/**
 * Query argument names that appear in Screen routes as {name} placeholders.
 */
const val STORY_ARG_KEY = "video"
const val URL_ARG_KEY = "url"
const val REVIEW_KEY = "review"
const val PH_ARG_KEY = "phone"
