package com.cymevio.verieon.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.cymevio.verieon.R

// Cormorant Garamond, fixed Bold weight — the display face for headings.
val DisplayFont = FontFamily(Font(R.font.cormorant_garamond_bold, FontWeight.Bold))

// Display headings use the serif display face with added tracking; the
// remaining text roles use the system default family.
val Typography = Typography(
    // Screen headings — always bold and spaced.
    titleLarge = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 26.sp,
        fontFamily = DisplayFont,
        letterSpacing = 0.2.sp,
        lineHeight = 32.sp
    ),
    titleMedium = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        fontFamily = DisplayFont,
        letterSpacing = 0.2.sp,
        lineHeight = 24.sp
    ),
    titleSmall = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.15.sp,
        lineHeight = 22.sp
    ),
    bodyLarge = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.5.sp,
        lineHeight = 24.sp
    ),
    bodyMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.25.sp,
        lineHeight = 20.sp
    ),
    labelSmall = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 11.sp,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.5.sp,
        lineHeight = 16.sp
    )
)

// Handwritten script display face (Great Vibes).
val GreatVibes = FontFamily(Font(R.font.great_vibes))
