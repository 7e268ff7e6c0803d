/*
 * Holds fixed theme colors: paired Material-style tones, the default accent pair, dark surfaces
 * and the list of selectable accents that accentForKey searches by key.
 */
package com.cymevio.verieon.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650A4)
val PurpleGrey40 = Color(0xFF625B71)
val Pink40 = Color(0xFF7D5260)

// Default accent: DeepPurple.
val DeepPurplePrimary = Color(0xFF7C4DFF)      // light-mode accent
val DeepPurplePrimaryDark = Color(0xFFB388FF)  // dark-mode accent (visibly brighter)

// Octave dark surfaces: deep charcoal, not pure black.
val OctaveBackgroundDark = Color(0xFF121016)
val OctaveSurfaceDark = Color(0xFF1D1A24)

/**
 * The first entry reuses the DeepPurplePrimary pair, so the fallback in accentForKey matches the
 * default accent.
 */
val AccentOptions: List<AccentOption> = listOf(
    AccentOption("deep_purple", "Deep Purple", Color(0xFF7C4DFF), Color(0xFFB388FF)),
    AccentOption("teal", "Teal", Color(0xFF00897B), Color(0xFF4DB6AC)),
    AccentOption("amber", "Amber", Color(0xFFFF8F00), Color(0xFFFFB300)),
    AccentOption("rose", "Rose", Color(0xFFD81B60), Color(0xFFF06292)),
    AccentOption("green", "Green", Color(0xFF43A047), Color(0xFF81C784)),
    AccentOption("blue", "Blue", Color(0xFF1E88E5), Color(0xFF64B5F6)),
)

/**
 * Returns the first option whose key matches exactly; any unknown key falls back to deep_purple,
 * and an empty list would make first() throw.
 */
fun accentForKey(key: String): AccentOption = AccentOptions.firstOrNull { it.key == key } ?: AccentOptions.first()
