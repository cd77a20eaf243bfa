/*
 * Builds the app's Material 3 color schemes and wraps UI content in a MaterialTheme. Raw tones
 * live in DarkSpectrum, and DarkThemeColors maps each scheme role to one of those tones.
 * DarkColorPalette and LightColorPalette are built from that role map once, when the file's
 * top-level properties are initialized. SupernovaTheme picks one of the two schemes from the
 * darkTheme flag and passes it, with Shapes and typography, to MaterialTheme, which provides them
 * to everything composed inside content.
 */
package com.evvelio.supernova.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * These three are Long constants, not Color objects, so callers must wrap them, as in
 * Color(OUTLINE_COLOR), before drawing with them. Color(Long) reads the value as 0xAARRGGBB, so
 * the leading FF means full opacity.
 */
const val OUTLINE_COLOR = 0xFF999999
const val LINE_COLOR = 0xFF444444
const val BottomSheetBG = 0xFF0D2937

/**
 * Each tonal family is indexed from 0 to 100. The Color(r, g, b) overload takes 0–255 channels
 * with full alpha, while the hex form takes a packed ARGB Long. Tone 0 is black in every family.
 * Tone 100 is white in every family except Neutral, whose tone 100 is the gray (153, 153, 153).
 * Because this is a private val of an anonymous object type, the rest of this file can read its
 * members by name, but code outside the file cannot reach them.
 */
private val DarkSpectrum = object {
    val Black = Color(0, 0, 0)
    val Error0 = Color(0, 0, 0)
    val Error10 = Color(0xFF751700)
    val Error20 = Color(0xFF991E00)
    val Error30 = Color(0xFFBC2500)
    val Error40 = Color(0xFFE02C00)
    val Error50 = Color(0xFFFF3605)
    val Error60 = Color(0xFFFF5329)
    val Error70 = Color(0xFFFF6F4C)
    val Error80 = Color(0xFFFF8C70)
    val Error90 = Color(0xFFFFA994)
    val Error95 = Color(0xFFFFC6B8)
    val Error99 = Color(0xFFFFE2DB)
    val Error100 = Color(0xFFFFFFFF)
    val Neutral0 = Color(0, 0, 0)
    val Neutral10 = Color(0, 30, 45)
    val Neutral20 = Color(3, 45, 66)
    val Neutral30 = Color(8, 59, 84)
    val Neutral40 = Color(16, 72, 100)
    val Neutral50 = Color(25, 85, 114)
    val Neutral60 = Color(37, 97, 126)
    val Neutral70 = Color(51, 108, 136)
    val Neutral80 = Color(67, 118, 144)
    val Neutral90 = Color(85, 128, 149)
    val Neutral95 = Color(106, 137, 152)
    val Neutral99 = Color(131, 145, 151)
    val Neutral100 = Color(153, 153, 153)
    val NeutralVariant0 = Color(0, 0, 0)
    val NeutralVariant10 = Color(229, 239, 223)
    val NeutralVariant20 = Color(231, 240, 226)
    val NeutralVariant30 = Color(234, 242, 229)
    val NeutralVariant40 = Color(236, 243, 232)
    val NeutralVariant50 = Color(238, 245, 235)
    val NeutralVariant60 = Color(241, 246, 238)
    val NeutralVariant70 = Color(243, 248, 240)
    val NeutralVariant80 = Color(246, 249, 243)
    val NeutralVariant90 = Color(248, 251, 246)
    val NeutralVariant95 = Color(250, 252, 249)
    val NeutralVariant99 = Color(253, 254, 252)
    val NeutralVariant100 = Color(255, 255, 255)
    val Primary0 = Color(0, 0, 0)
    val Primary10 = Color(255, 246, 234)
    val Primary20 = Color(255, 247, 236)
    val Primary30 = Color(255, 248, 238)
    val Primary40 = Color(255, 248, 240)
    val Primary50 = Color(255, 249, 242)
    val Primary60 = Color(255, 250, 244)
    val Primary70 = Color(255, 251, 245)
    val Primary80 = Color(255, 252, 247)
    val Primary90 = Color(255, 253, 249)
    val Primary95 = Color(255, 253, 251)
    val Primary99 = Color(255, 254, 253)
    val Primary100 = Color(255, 255, 255)
    val Secondary0 = Color(0, 0, 0)
    val Secondary10 = Color(179, 172, 191)
    val Secondary20 = Color(186, 179, 197)
    val Secondary30 = Color(192, 187, 202)
    val Secondary40 = Color(199, 194, 208)
    val Secondary50 = Color(206, 201, 214)
    val Secondary60 = Color(213, 209, 220)
    val Secondary70 = Color(220, 217, 226)
    val Secondary80 = Color(227, 224, 231)
    val Secondary90 = Color(234, 232, 237)
    val Secondary95 = Color(241, 239, 243)
    val Secondary99 = Color(248, 247, 249)
    val Secondary100 = Color(255, 255, 255)
    val Tertiary0 = Color(0, 0, 0)
    val Tertiary10 = Color(120, 148, 202)
    val Tertiary20 = Color(133, 157, 207)
    val Tertiary30 = Color(146, 167, 212)
    val Tertiary40 = Color(158, 176, 217)
    val Tertiary50 = Color(170, 185, 221)
    val Tertiary60 = Color(183, 195, 226)
    val Tertiary70 = Color(195, 205, 231)
    val Tertiary80 = Color(207, 215, 236)
    val Tertiary90 = Color(219, 225, 241)
    val Tertiary95 = Color(231, 235, 245)
    val Tertiary99 = Color(243, 245, 250)
    val Tertiary100 = Color(255, 255, 255)
    val White = Color(255, 255, 255)
}

/**
 * Maps each Material role to a tone from DarkSpectrum. Each property is a getter, so every read
 * goes back to DarkSpectrum rather than holding its own copy. Main role colors use tone 80 and
 * their on-colors tone 20, while containers use tone 30 and their on-colors tone 90. For example,
 * primary is Primary80 with onPrimary Primary20, and primaryContainer is Primary30 with
 * onPrimaryContainer Primary90.
 */
private val DarkThemeColors = object {
    val background get() = DarkSpectrum.Black
    val error get() = DarkSpectrum.Error80
    val errorContainer get() = DarkSpectrum.Error30
    val inverseOnSurface get() = DarkSpectrum.Neutral20
    val inversePrimary get() = DarkSpectrum.Primary40
    val inverseSurface get() = DarkSpectrum.Neutral90
    val onBackground get() = DarkSpectrum.Neutral90
    val onError get() = DarkSpectrum.Error20
    val onErrorContainer get() = DarkSpectrum.Error90
    val onPrimary get() = DarkSpectrum.Primary20
    val onPrimaryContainer get() = DarkSpectrum.Primary90
    val onSecondary get() = DarkSpectrum.Secondary20
    val onSecondaryContainer get() = DarkSpectrum.Secondary90
    val onSurface get() = DarkSpectrum.Neutral95
    val onSurfaceVariant get() = DarkSpectrum.NeutralVariant80
    val onTertiary get() = DarkSpectrum.Tertiary20
    val onTertiaryContainer get() = DarkSpectrum.Tertiary90
    val outline get() = DarkSpectrum.NeutralVariant60
    val outlineVariant get() = DarkSpectrum.NeutralVariant30
    val primary get() = DarkSpectrum.Primary80
    val primaryContainer get() = DarkSpectrum.Primary30
    val scrim get() = DarkSpectrum.Neutral0
    val secondary get() = DarkSpectrum.Secondary80
    val secondaryContainer get() = DarkSpectrum.Secondary30
    val surface get() = DarkSpectrum.Neutral10
    // surfaceTint reads primary, so changing primary's tone also changes the tint; here both
    // resolve to Primary80.
    val surfaceTint get() = primary
    val surfaceVariant get() = DarkSpectrum.NeutralVariant30
    val tertiary get() = DarkSpectrum.Tertiary80
    val tertiaryContainer get() = DarkSpectrum.Tertiary30
}
/**
 * Built once when the file's properties initialize. The role getters above are read only at that
 * point, and every later use of this scheme reuses those values.
 */
private val DarkColorPalette = darkColorScheme(
    primary = DarkThemeColors.primary,
    onPrimary = DarkThemeColors.onPrimary,
    primaryContainer = DarkThemeColors.primaryContainer,
    onPrimaryContainer = DarkThemeColors.onPrimaryContainer,
    inversePrimary = DarkThemeColors.inversePrimary,
    secondary = DarkThemeColors.secondary,
    onSecondary = DarkThemeColors.onSecondary,
    secondaryContainer = DarkThemeColors.secondaryContainer,
    onSecondaryContainer = DarkThemeColors.onSecondaryContainer,
    tertiary = DarkThemeColors.tertiary,
    onTertiary = DarkThemeColors.onTertiary,
    tertiaryContainer = DarkThemeColors.tertiaryContainer,
    onTertiaryContainer = DarkThemeColors.onTertiaryContainer,
    background = DarkThemeColors.background,
    onBackground = DarkThemeColors.onBackground,
    surface = DarkThemeColors.surface,
    onSurface = DarkThemeColors.onSurface,
    surfaceVariant = DarkThemeColors.surfaceVariant,
    onSurfaceVariant = DarkThemeColors.onSurfaceVariant,
    surfaceTint = DarkThemeColors.surfaceTint,
    inverseSurface = DarkThemeColors.inverseSurface,
    inverseOnSurface = DarkThemeColors.inverseOnSurface,
    error = DarkThemeColors.error,
    onError = DarkThemeColors.onError,
    errorContainer = DarkThemeColors.errorContainer,
    onErrorContainer = DarkThemeColors.onErrorContainer,
    outline = DarkThemeColors.outline,
    outlineVariant = DarkThemeColors.outlineVariant,
    scrim = DarkThemeColors.scrim,
)

/**
 * Takes every role from DarkThemeColors, the same values passed to DarkColorPalette. The two
 * schemes therefore match on all 29 roles set here, and they differ only in roles not passed,
 * which each builder fills with its own defaults.
 */
private val LightColorPalette = lightColorScheme(
    primary = DarkThemeColors.primary,
    onPrimary = DarkThemeColors.onPrimary,
    primaryContainer = DarkThemeColors.primaryContainer,
    onPrimaryContainer = DarkThemeColors.onPrimaryContainer,
    inversePrimary = DarkThemeColors.inversePrimary,
    secondary = DarkThemeColors.secondary,
    onSecondary = DarkThemeColors.onSecondary,
    secondaryContainer = DarkThemeColors.secondaryContainer,
    onSecondaryContainer = DarkThemeColors.onSecondaryContainer,
    tertiary = DarkThemeColors.tertiary,
    onTertiary = DarkThemeColors.onTertiary,
    tertiaryContainer = DarkThemeColors.tertiaryContainer,
    onTertiaryContainer = DarkThemeColors.onTertiaryContainer,
    background = DarkThemeColors.background,
    onBackground = DarkThemeColors.onBackground,
    surface = DarkThemeColors.surface,
    onSurface = DarkThemeColors.onSurface,
    surfaceVariant = DarkThemeColors.surfaceVariant,
    onSurfaceVariant = DarkThemeColors.onSurfaceVariant,
    surfaceTint = DarkThemeColors.surfaceTint,
    inverseSurface = DarkThemeColors.inverseSurface,
    inverseOnSurface = DarkThemeColors.inverseOnSurface,
    error = DarkThemeColors.error,
    onError = DarkThemeColors.onError,
    errorContainer = DarkThemeColors.errorContainer,
    onErrorContainer = DarkThemeColors.onErrorContainer,
    outline = DarkThemeColors.outline,
    outlineVariant = DarkThemeColors.outlineVariant,
    scrim = DarkThemeColors.scrim,
)

/**
 * Wraps content in MaterialTheme, so composables inside it read colors, shapes and typography
 * through MaterialTheme. The darkTheme default calls isSystemInDarkTheme during composition, so
 * unless a caller passes a value, the choice follows the system setting at that point.
 */
@Composable
fun SupernovaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // true selects DarkColorPalette and false selects LightColorPalette. Since both palettes share
    // the role values above, either branch gives the same colors for every role passed to the
    // builders.
    val scheme = if (darkTheme) DarkColorPalette else LightColorPalette
    MaterialTheme(
        colorScheme = scheme,
        shapes = Shapes,
        typography = typography,
        content = content
    )
}
