/*
 * Picks the login banner text from the auth state. The companion object doubles as the default
 * welcome banner.
 */
package com.evvelio.supernova.ui.screens.components.login

import com.evvelio.supernova.dto.data.Views

sealed class BannerText(val text : String) {
    companion object : BannerText(text = "A Warm Welcome From Team Nimbusly.") {
        /**
         * The checks run in order, so isSigningUp = true gives SignUpBanner even to a signed-in
         * user. Only a signed-in, verified user falls through to this, the welcome text.
         */
        fun get(isSigningUp : Boolean = false): BannerText {
            return if (isSigningUp) SignUpBanner
            else if (!Views.Auth.isSignedIn()) LoginBanner
            else if (Views.Auth.isEmailVerificationPending()) VerifyMailBanner
            else this
        }
    }
    object LoginBanner : BannerText(text = "Please sign in to continue.")
    object SignUpBanner : BannerText(text = "Create an account to avail all features.")
    object VerifyMailBanner : BannerText(text = "Verify Your Email.")
}
