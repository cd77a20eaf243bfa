package com.evvelio.supernova.dto

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Marks an element as used to calculate part of the score metric.
 */

@Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.TYPE_PARAMETER,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.CLASS,
    AnnotationTarget.EXPRESSION
)
/**
 * With SOURCE retention the marker is discarded at compile time and cannot be read through
 * reflection.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ScoreComponent(val TAG: String)
