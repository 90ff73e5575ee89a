/*
 * Builds a light Material 3 color scheme from ThemeColors values and a set of text styles, then
 * wraps composable content in a MaterialTheme that applies both.
 */
package app.login

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each ThemeColors value goes through toULong so Color reads it as its packed value; colors not
 * set here keep the lightColorScheme defaults.
 */
val colorScheme: ColorScheme = lightColorScheme(
    primary = Color(ThemeColors.colorNavy.toULong()),
    secondary = Color(ThemeColors.colorBlue.toULong()),
    tertiary = Color(ThemeColors.colorGreen.toULong()),
)

/**
 * Text styles not listed here keep the Typography defaults, and all listed ones use the default
 * font family.
 */
@Suppress("SpellCheckingInspection")
val typography = Typography(
    bodyLarge = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 18.sp, letterSpacing = 0.5.sp, lineHeight = 24.sp),
    titleLarge = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.SemiBold, fontSize = 22.sp, letterSpacing = 0.sp, lineHeight = 26.sp),
    labelSmall = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 13.2.sp, letterSpacing = 0.5.sp, lineHeight = 16.sp),
    labelMedium = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 15.6.sp, letterSpacing = 0.5.sp, lineHeight = 18.sp),
    bodyMedium = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 16.sp, letterSpacing = 0.5.sp, lineHeight = 22.sp),
)

@Suppress("unused")
@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    // The right side still refers to the top-level scheme, so every call shares one instance.
    val colorScheme = colorScheme

    // Content composed here reads these values through MaterialTheme.colorScheme and
    // MaterialTheme.typography.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = typography,
        content = content
    )
}
