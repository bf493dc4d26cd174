/*
 * Top-level Color constants grouped by hue, which Theme.kt reads by name to build its dark and
 * light Material color schemes. The dark set gives each role a main, on- and container colour,
 * while the light set holds only the accents and neutrals.
 */
package app.selderix.android.ui.theme

import androidx.compose.ui.graphics.Color

// ── Indigo ───────────────────────────────────────────────────────────────────
val IndigoPrimary     = Color(0xFFBDB4FE)
/**
 * Holds the same value as IndigoContainer, but the two are separate constants, so editing one
 * leaves the other unchanged.
 */
val IndigoPrimaryDim  = Color(0xFF433D8A)
val IndigoOnPrimary   = Color(0xFF2D2570)
val IndigoContainer   = Color(0xFF433D8A)
val IndigoOnContainer = Color(0xFFE3DFFF)

// ── Rose ──────────────────────────────────────────────────────────────────────
val RoseSecondary            = Color(0xFFEFB8CA)
val RoseOnSecondary          = Color(0xFF4A2536)
val RoseContainer            = Color(0xFF633A4D)
val RoseOnContainer          = Color(0xFFFFD8E6)

// ── Amber ────────────────────────────────────────────────────────────────────
val AmberTertiary          = Color(0xFFEBC97E)
val AmberOnTertiary        = Color(0xFF3F2E00)
val AmberContainer         = Color(0xFF5A4200)
val AmberOnContainer       = Color(0xFFFFDE9C)

// ── Neutral ──────────────────────────────────────────────────────────────────
val BackgroundDeep      = Color(0xFF0F0D1C)
/**
 * Same value as BackgroundDeep, yet the dark scheme reads BackgroundDeep for its surface, not this
 * constant.
 */
val SurfaceDark         = Color(0xFF0F0D1C)
val SurfaceVariantDark  = Color(0xFF252140)
val OnBackgroundDark    = Color(0xFFE5E0F8)
val OnSurfaceVariantDark = Color(0xFFC8C4DA)

// ── Light theme ───────────────────────────────────────────────────────────────
val IndigoPrimaryLight = Color(0xFF4F3FA0)
val RoseSecondaryLight = Color(0xFF7A3560)
val AmberTertiaryLight = Color(0xFF6E5600)
val BackgroundLight    = Color(0xFFFCF8FF)
val SurfaceVariantLight = Color(0xFFE5E0EF)
