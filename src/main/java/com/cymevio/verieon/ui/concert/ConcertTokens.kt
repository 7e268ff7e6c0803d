package com.cymevio.verieon.ui.concert

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Design tokens: colors, radii and sizes of the concert screens. */
internal object ConcertTokens {
    val Red = Color(0xFFFF5252)
    val RedText = Color(0xFFFF8A80)
    val Amber = Color(0xFFFFB300)
    val AmberText = Color(0xFFFFD54F)
    val PurpleBeam = Color(0xFFB388FF)
    val GoldFrame = Color(0xFFD9B36A)
    val Cream = Color(0xFFF5E6C8)
    val Background = Color(0xFF120B0B)
    val Surface = Color(0xFF221414)
    val SurfaceTop = Color(0xFF2E1B1B)
    /**
     * White at 14% alpha, so the border takes on the tint of whatever surface lies beneath it.
     */
    val CardBorder = Color.White.copy(alpha = 0.14f)
    /**
     * Derived from GoldFrame, so changing GoldFrame also recolours this border.
     */
    val FrameBorder = GoldFrame.copy(alpha = 0.9f)
    val PosterRadius = 12.dp
    val CardRadius = 16.dp
    /** 12dp rounded-rect player poster (NOT circular). */
    val PlayerPosterRadius = 12.dp
    val QueueRowHeight = 68.dp
    val QueueRowGap = 12.dp
    val PlayRingSize = 80.dp
    /** Height of the crowd vote strip. */
    val CrowdStripHeight = 48.dp
}
