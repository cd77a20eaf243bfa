package com.evvelio.supernova

import android.net.Uri
import com.evvelio.supernova.dto.api.network.isValidURL
import java.util.Base64

/**
 * Query argument names that appear in Screen routes as {name} placeholders.
 */
const val STORY_ARG_KEY = "video"
const val URL_ARG_KEY = "url"
const val REVIEW_KEY = "review"
const val PH_ARG_KEY = "phone"

/**
 * Routes put optional arguments in query syntax with a {key} placeholder that the pass helpers
 * fill in.
 */
sealed class Screen(val route: String, val title: String) {
  // Main
  object Home : Screen("Home", "Dashboard")

  // Auth
  object Login : Screen("Login", "Login")
  object SignUp : Screen("SignUp?$PH_ARG_KEY={$PH_ARG_KEY}", "Sign up") {
    /**
     * For example, "555" gives "SignUp?phone=555". The value is inserted without encoding.
     */
    fun passPhoneNumber(phone: String): String = this.route.replace("{$PH_ARG_KEY}", phone)
  }

  object NewUserDetails : Screen("NewUserDetails?$PH_ARG_KEY={$PH_ARG_KEY}", "Let's Know You Better") {
    fun passPhoneNumber(phone: String): String = this.route.replace("{$PH_ARG_KEY}", phone)
  }

  object Permissions : Screen("Apps", "App Security")
  object SM_Review : Screen("ReviewApps?$REVIEW_KEY={$REVIEW_KEY}", "Review Apps' Permissions") {
    fun passfilter(review: String): String = this.route.replace("{$REVIEW_KEY}", review)
  }

  object SM_TwoFA : Screen("SecureWithTwoFactor", "Enable 2 FA on Your Online Accouns")
  object SM_Uininstall : Screen("UninstallApps", "Uninstall Risky Apps")

  object SecureMe : Screen("SecureMe", "Secure Me")
  object Story : Screen("Story?$STORY_ARG_KEY={$STORY_ARG_KEY}", "Expert Advice") {
    /**
     * The video is Base64-encoded before it goes into the route. A null video returns the route
     * without its argument, so the screen gets no video.
     */
    fun passStoryVideo(video: String?): String =
      video?.let {
        val b64 = Base64.getEncoder().encodeToString(video.toByteArray())
        route.replace("{$STORY_ARG_KEY}", b64)
      } ?: route.substringBefore("?")
  }

  object HIBP : Screen("DataBreachReport", "Unsafe Accounts")
  object ForgotPassword : Screen("ForgotPassword", "Reset Password")
  object Profile : Screen("Profile", "Account")
  object Notifications : Screen("Notifications", "Notifications")

  object WiFi : Screen("WiFi", "Scan WiFi")
  object QR : Screen("QR", "Scan QR Links.")
  object ScanURL : Screen("ScanLink?$URL_ARG_KEY={$URL_ARG_KEY}", "Scan URL") {
    /**
     * A null or invalid URL returns the route with {url} left unreplaced. A valid URL is inserted
     * encoded, so its own query and fragment stay in the argument.
     */
    fun passURL(url: String? = null): String = url?.takeIf { isValidURL(it) }?.let { this.route.replace("{$URL_ARG_KEY}", Uri.encode(it)) }
      ?: route
  }
  object Police : Screen("Police", "Cyber Help")
  object OTPSecurity : Screen("OTPSecurity", "One Stop OTP Security")

  companion object {
    /**
     * The screen whose route pattern is the given destination route, or null.
     */
    fun fromRoute(route: String): Screen? = listOf(
      Home, Login, SignUp, NewUserDetails, Permissions, SM_Review, SM_TwoFA, SM_Uininstall, SecureMe, Story,
      HIBP, ForgotPassword, Profile, Notifications, WiFi, QR, ScanURL, Police, OTPSecurity
    ).firstOrNull { it.route == route }
  }
}
