package com.cymevio.verieon.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.cymevio.verieon.ui.skin.Skin

/**
 * Every skin is dark-first: the skin gives the background and surface, the chosen accent's dark
 * variant gives the primary colour.
 */
@Composable
fun OctaveTheme(
    accentKey: String,
    skin: Skin,
    content: @Composable () -> Unit,
) {
    val colorScheme = darkColorScheme(
        primary = accentForKey(accentKey).dark,
        secondary = PurpleGrey80,
        tertiary = Pink80,
        background = Color(skin.primaryHex),
        surface = Color(skin.secondaryHex),
    )
    MaterialTheme(colorScheme = colorScheme, typography = Typography, content = content)
}
