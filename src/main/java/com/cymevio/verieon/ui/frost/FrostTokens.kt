package com.cymevio.verieon.ui.frost

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object FrostTokens {
    val Ice = Color(0xFF7DD3FC)
    val IceText = Color(0xFFBAE6FD)
    val OnFrost = Color(0xFF0C2D48)
    val Background = Color(0xFF0E1216)
    val Surface = Color(0xFF18222B)
    /**
     * White at low alpha tints whatever lies beneath instead of setting a fixed colour.
     */
    val Glass = Color.White.copy(alpha = 0.07f)
    val GlassTop = Color.White.copy(alpha = 0.12f)
    val Ink = Color(0xFFEAF6FF)
    val Muted = Color(0xFF9DB8CC)
    val FrostBorder = Color.White.copy(alpha = 0.22f)
    /**
     * Derived from Ice, so changing Ice also changes this frame colour.
     */
    val IceFrame = Ice.copy(alpha = 0.55f)
    val Track = Color.White.copy(alpha = 0.18f)

    val CardRadius = 16.dp
    val ArtRadius = 8.dp
    val PlayerArtRadius = 12.dp
    val QueueRowHeight = 68.dp
    val QueueRowGap = 12.dp
    val PlayButtonSize = 72.dp
}
