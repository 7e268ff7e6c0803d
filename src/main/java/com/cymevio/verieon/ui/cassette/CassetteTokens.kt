package com.cymevio.verieon.ui.cassette

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Hardcoded visual tokens for the cassette-deck look.
 *
 * These values are fixed constants and are not read from the app theme.
 */
internal object CassetteTokens {
    // Accent family
    val orange = Color(0xFFE86A1C)
    val orangeText = Color(0xFFF08A3C)
    val brown = Color(0xFF6B4A26)

    // Surface
    val background = Color(0xFF14100B)
    val surface = Color(0xFF241C12)
    val surfaceTop = Color(0xFF322612)

    // Text
    val cream = Color(0xFFF7E8C9)

    // Shell
    val shellOrange = Color(0xFFD95F16)

    // Border
    val cardBorder = Color.White.copy(alpha = 0.12f)
    /**
     * White at 35% opacity, so the dashed border reads stronger than the 12% card border.
     */
    val dashedBorder = Color.White.copy(alpha = 0.35f)

    val cardRadius: Dp = 12.dp
    val playerCardRadius: Dp = 16.dp

    /**
     * Duration in milliseconds, so 3,000 is 3 seconds; const makes it a compile-time Int.
     */
    const val ReelSpinMs = 3_000

    // Queue rows
    val queueRowHeight: Dp = 68.dp
    val QueueRowGap: Dp = 12.dp
}
