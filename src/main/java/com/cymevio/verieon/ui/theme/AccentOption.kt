package com.cymevio.verieon.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * A selectable accent hue with a light and a dark variant.
 * The dark variant is the one meant for dark backgrounds.
 */
data class AccentOption(
    val key: String,
    val label: String,
    val light: Color,
    val dark: Color,
)
