/*
 * Names the app's navigation destinations; each constant is one route.
 */
package com.evvelio.supernova.dto.data

enum class ROUTES {
    Home, WiFi, Apps, Profile, Police, OTPSecurity, QR, DataBreachReport, ScanLink, Notifications, SecureMe,
    Login, ForgotPassword, SignUp, NewUserDetails, Story, SecureWithTwoFactor, UninstallApps, ReviewApps;
}
