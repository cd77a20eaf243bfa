/*
 * Lists four install origins, and iconResource maps each one to a drawable resource ID.
 */
package com.evvelio.supernova.dto

import com.evvelio.supernova.R

enum class InstallSource {
    GOOGLE,
    FDROID,
    USER,
    SYSTEM;

    companion object {
        /**
         * FDROID and USER both fall to the else branch and share the download icon.
         */
        fun iconResource(src: InstallSource) = when(src) {
            SYSTEM -> R.drawable.industry_solid
            GOOGLE -> R.drawable.google_play
            else -> R.drawable.download_solid
        }
    }
}
