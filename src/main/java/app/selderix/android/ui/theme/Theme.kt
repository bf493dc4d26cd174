/*
 * Builds one dark and one light Material 3 color scheme from the palette constants plus some
 * inline colours. SelderixTheme picks one of the two by a boolean and wraps the caller's content
 * in MaterialTheme together with the shared Typography. Both schemes are created once at file
 * level and reused on every call and recomposition.
 */
package app.selderix.android.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Sets every listed role explicitly, error and outline colours included; background and surface
 * both take BackgroundDeep, so the two render identically.
 */
private val DarkColorScheme = darkColorScheme(
    primary              = IndigoPrimary,
    onPrimary            = IndigoOnPrimary,
    primaryContainer     = IndigoContainer,
    onPrimaryContainer   = IndigoOnContainer,
    secondary            = RoseSecondary,
    onSecondary          = RoseOnSecondary,
    secondaryContainer   = RoseContainer,
    onSecondaryContainer = RoseOnContainer,
    tertiary             = AmberTertiary,
    onTertiary           = AmberOnTertiary,
    tertiaryContainer    = AmberContainer,
    onTertiaryContainer  = AmberOnContainer,
    background           = BackgroundDeep,
    onBackground         = OnBackgroundDark,
    surface              = BackgroundDeep,
    onSurface            = OnBackgroundDark,
    surfaceVariant       = SurfaceVariantDark,
    onSurfaceVariant     = OnSurfaceVariantDark,
    error                = Color(0xFFFFB4AB),
    onError              = Color(0xFF690005),
    errorContainer       = Color(0xFF93000A),
    onErrorContainer     = Color(0xFFFFDAD6),
    outline              = Color(0xFF918EA3),
    outlineVariant       = Color(0xFF48454E)
)

/**
 * Roles left out here, such as error and outlineVariant, keep lightColorScheme's default values,
 * whereas the dark scheme sets them itself.
 */
private val LightColorScheme = lightColorScheme(
    primary              = IndigoPrimaryLight,
    onPrimary            = Color.White,
    primaryContainer     = Color(0xFFE5DFFF),
    onPrimaryContainer   = Color(0xFF160458),
    secondary            = RoseSecondaryLight,
    onSecondary          = Color.White,
    secondaryContainer   = Color(0xFFFFD8E6),
    onSecondaryContainer = Color(0xFF31001F),
    tertiary             = AmberTertiaryLight,
    onTertiary           = Color.White,
    tertiaryContainer    = Color(0xFFFFDE9C),
    onTertiaryContainer  = Color(0xFF221B00),
    background           = BackgroundLight,
    onBackground         = Color(0xFF1C1B22),
    surface              = BackgroundLight,
    onSurface            = Color(0xFF1C1B22),
    surfaceVariant       = SurfaceVariantLight,
    onSurfaceVariant     = Color(0xFF48454E),
    outline              = Color(0xFF79767F)
)

/**
 * darkTheme defaults to the system setting read during composition; passing true or false forces
 * that scheme whatever the device setting.
 */
@Composable
fun SelderixTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        typography  = Typography,
        content     = content
    )
}
