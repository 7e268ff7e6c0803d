/*
 * Keeps the colour, size and timing values for the vinyl-styled Compose UI in one object, so
 * screens share constants instead of literals. Two colours are made from others by changing alpha.
 */
package com.cymevio.verieon.ui.vinyl

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Vinyl design tokens: colours, sizes and animation timing.
 */
object VinylTokens {
    val amber = Color(0xFFF08C1E)
    val amberText = Color(0xFFF5A94B)
    val goldLabel = Color(0xFFD9A441)

    val brown = Color(0xFF8A5A2B)
    val background = Color(0xFF0B0F14)
    val surface = Color(0xFF141B22)
    val surfaceTop = Color(0xFF1D262F)
    val cream = Color(0xFFF5E9D3)
    /**
     * Made from cream at 70% opacity, so changing cream also changes this muted tone.
     */
    val muted = cream.copy(alpha = 0.7f)
    val vinylBlack = Color(0xFF0A0A0A)
    val cardBorder = Color.White.copy(alpha = 0.12f)

    const val DiscSpinMs = 24000             // duration of one full disc rotation, in milliseconds

    val cardRadius = 16.dp
    val PlayerCardRadius = 20.dp
    val queueCardHeight = 68.dp
    val QueueCardGap = 12.dp
    val HeroDiscSize = 220.dp
    val playerDiscSize = 280.dp
}
