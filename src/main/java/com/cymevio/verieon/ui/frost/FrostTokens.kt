/*
 * Holds the frost theme's shared colours and sizes in one object. The glass, border and track
 * colours are white with low alpha, so how they look depends on the layer beneath them.
 */
package com.cymevio.verieon.ui.frost

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object FrostTokens {
    val ice = Color(0xFF7DD3FC)
    val iceText = Color(0xFFBAE6FD)
    val wind = Color(0xFFA5B4FC)
    val OnFrost = Color(0xFF0C2D48)
    val background = Color(0xFF0E1216)
    val surface = Color(0xFF18222B)
    val glass = Color.White.copy(alpha = 0.07f)
    val glassTop = Color.White.copy(alpha = 0.12f)
    val ink = Color(0xFFEAF6FF)
    val muted = Color(0xFF9DB8CC)
    val frostBorder = Color.White.copy(alpha = 0.22f)
    /**
     * Derived from ice, so changing ice also changes this frame colour.
     */
    val iceFrame = ice.copy(alpha = 0.55f)
    val track = Color.White.copy(alpha = 0.18f)

    /**
     * Lengths are in dp, so they scale with screen density.
     */
    val cardRadius = 16.dp
    val artRadius = 8.dp
    val playerArtRadius = 12.dp
    val queueRowHeight = 68.dp
    val QueueRowGap = 12.dp
    val playButtonSize = 72.dp
}
