/*
 * Declares top-level Compose Color constants as 32-bit ARGB hex literals. Their names group them
 * into light and dark sets, and each set has a base, a MediumContrast and a HighContrast tier.
 * They are plain immutable vals with no logic or shared state, so they can be read in any order.
 * Many hex values repeat across tiers and roles, but each is its own constant, so editing one
 * never changes its twins.
 */
package com.evvelio.supernova.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is above Int.MAX_VALUE (for example 0xFF615F47 is 4284571463), so Kotlin types it
 * as Long and the Color(Long) overload reads it as ARGB with alpha byte FF, which is fully opaque.
 */
val primaryLight = Color(0xFF615F47)
val primaryContainerLight = Color(0xFFF6F2D2)
val onPrimaryContainerLight = Color(0xFF535139)
val secondaryLight = Color(0xFF006A6A)
val secondaryContainerLight = Color(0xFF5EB0B0)

/**
 * The uppercase 0X prefix is an ordinary Kotlin hex prefix, so these values parse exactly like the
 * 0x ones.
 */
val errorLight = Color(0XFF9C4143)
val errorContainerLight = Color(0XFFEB7E7E)
val onErrorContainerLight = Color(0XFF2C0004)

val onSurfaceVariantLight = Color(0XFF48473E)
val outlineLight = Color(0XFF79776D)
val outlineVariantLight = Color(0xFFCAC6BA)

/**
 * These two equal their MediumContrast counterparts, 0xFF313030 and 0xFFCBC8A9.
 */
val inverseSurfaceLight = Color(0XFF313030)
val inversePrimaryLight = Color(0XFFCBC8A9)

/**
 * surfaceDim stays 0xFFDDD9D9 in all three light tiers.
 */
val surfaceDimLight = Color(0XFFDDD9D9)


/**
 * Some medium contrast values come back in the high contrast tier under other roles: 0xFF45442D is
 * also primaryContainerLightHighContrast, and 0xFF004B4B is also
 * secondaryContainerLightHighContrast.
 */
val primaryLightMediumContrast = Color(0xFF45442D)
val primaryContainerLightMediumContrast = Color(0xFF78765B)
val secondaryLightMediumContrast = Color(0xFF004B4B)
val secondaryContainerLightMediumContrast = Color(0xFF298081)
val errorLightMediumContrast = Color(0xFF782629)
val errorContainerLightMediumContrast = Color(0xFFB85657)
val backgroundLightMediumContrast = Color(0xFFFDF9F5)
val surfaceLightMediumContrast = Color(0xFFFCF8F8)
val surfaceVariantLightMediumContrast = Color(0xFFE6E2D6)
val onSurfaceVariantLightMediumContrast = Color(0xFF44433A)
val outlineLightMediumContrast = Color(0xFF615F55)
val outlineVariantLightMediumContrast = Color(0xFF7D7B70)
val scrimLightMediumContrast = Color(0xFF000000)
val inverseSurfaceLightMediumContrast = Color(0xFF313030)
val inverseOnSurfaceLightMediumContrast = Color(0xFFF4F0EF)
val inversePrimaryLightMediumContrast = Color(0xFFCBC8A9)
val surfaceDimLightMediumContrast = Color(0xFFDDD9D9)
val surfaceBrightLightMediumContrast = Color(0xFFFCF8F8)

val onPrimaryLightHighContrast = Color(0xFFFFFFFF)
val primaryContainerLightHighContrast = Color(0xFF45442D)
val onPrimaryContainerLightHighContrast = Color(0xFFFFFFFF)
val secondaryLightHighContrast = Color(0xFF002727)
val secondaryContainerLightHighContrast = Color(0xFF004B4B)
val errorLightHighContrast = Color(0xFF4B030C)
val errorContainerLightHighContrast = Color(0xFF782629)
val surfaceLightHighContrast = Color(0xFFFCF8F8)
val surfaceVariantLightHighContrast = Color(0xFFE6E2D6)
val outlineVariantLightHighContrast = Color(0xFF44433A)
val inverseOnSurfaceLightHighContrast = Color(0xFFFFFFFF)
val inversePrimaryLightHighContrast = Color(0xFFF1EDCD)
val surfaceDimLightHighContrast = Color(0xFFDDD9D9)
val surfaceBrightLightHighContrast = Color(0xFFFCF8F8)
val surfaceContainerLowestLightHighContrast = Color(0xFFFFFFFF)

// Dark
val primaryContainerDark = Color(0xFFD9D6B7)
val secondaryDark = Color(0xFF83D4D4)
val onSecondaryDark = Color(0xFF003737)
/**
 * 0xFF298081 is the same value as secondaryContainerLightMediumContrast.
 */
val secondaryContainerDark = Color(0xFF298081)
val errorDark = Color(0XFFFFB3B1)
val onErrorDark = Color(0XFF5F1319)
val errorContainerDark = Color(0XFFB85657)

/**
 * primaryContainer keeps 0xFFD9D6B7 across all three dark tiers, matching primaryContainerDark.
 */
val primaryContainerDarkMediumContrast = Color(0xFFD9D6B7)
val secondaryDarkMediumContrast = Color(0xFF87D8D8)
val secondaryContainerDarkMediumContrast = Color(0xFF4B9D9D)
val onTertiaryContainerDarkMediumContrast = Color(0xFF000000)
val errorDarkMediumContrast = Color(0xFFFFB9B7)
val onErrorDarkMediumContrast = Color(0xFF370005)
val errorContainerDarkMediumContrast = Color(0xFFDB7171)
val onBackgroundDarkMediumContrast = Color(0xFFE6E2DE)
val onSurfaceDarkMediumContrast = Color(0xFFFEFAF9)
val onSurfaceVariantDarkMediumContrast = Color(0xFFCECBBE)
val outlineDarkMediumContrast = Color(0xFFA6A397)
val outlineVariantDarkMediumContrast = Color(0xFF868378)
val inverseSurfaceDarkMediumContrast = Color(0xFFE5E2E1)
val inverseOnSurfaceDarkMediumContrast = Color(0xFF2A2A2A)
val inversePrimaryDarkMediumContrast = Color(0xFF4A4932)
val surfaceBrightDarkMediumContrast = Color(0xFF3A3939)
val surfaceContainerDarkMediumContrast = Color(0xFF201F1F)
val surfaceContainerHighDarkMediumContrast = Color(0xFF2A2A2A)
val surfaceContainerHighestDarkMediumContrast = Color(0xFF353434)

val primaryContainerDarkHighContrast = Color(0xFFD9D6B7)
val secondaryDarkHighContrast = Color(0xFFEAFFFE)
/**
 * The high contrast containers reuse medium contrast base values: 0xFF87D8D8 from
 * secondaryDarkMediumContrast and 0xFFFFB9B7 from errorDarkMediumContrast.
 */
val secondaryContainerDarkHighContrast = Color(0xFF87D8D8)
val tertiaryDarkHighContrast = Color(0xFFFEF9FF)
val errorDarkHighContrast = Color(0xFFFFF9F9)
val errorContainerDarkHighContrast = Color(0xFFFFB9B7)
val onBackgroundDarkHighContrast = Color(0xFFE6E2DE)
val onSurfaceDarkHighContrast = Color(0xFFFFFFFF)
val surfaceVariantDarkHighContrast = Color(0xFF48473E)
val onSurfaceVariantDarkHighContrast = Color(0xFFFFFBEE)
/**
 * outline and outlineVariant both hold 0xFFCECBBE here, the same as
 * onSurfaceVariantDarkMediumContrast, so the two roles look the same in this tier.
 */
val outlineDarkHighContrast = Color(0xFFCECBBE)
val outlineVariantDarkHighContrast = Color(0xFFCECBBE)
val inverseSurfaceDarkHighContrast = Color(0xFFE5E2E1)
