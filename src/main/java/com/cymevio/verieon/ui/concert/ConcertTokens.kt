package com.cymevio.verieon.ui.concert

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Design tokens: colors, radii and sizes of the concert screens. */
internal object ConcertTokens {
    val red = Color(0xFFFF5252)
    val redText = Color(0xFFFF8A80)
    val amber = Color(0xFFFFB300)
    val amberText = Color(0xFFFFD54F)
    val purpleBeam = Color(0xFFB388FF)
    val goldFrame = Color(0xFFD9B36A)
    val cream = Color(0xFFF5E6C8)
    val background = Color(0xFF120B0B)
    val surface = Color(0xFF221414)
    val surfaceTop = Color(0xFF2E1B1B)
    /**
     * White at 14% alpha, so the border takes on the tint of whatever surface lies beneath it.
     */
    val cardBorder = Color.White.copy(alpha = 0.14f)
    /**
     * Derived from goldFrame, so changing goldFrame also recolours this border.
     */
    val FrameBorder = goldFrame.copy(alpha = 0.9f)
    val posterRadius = 12.dp
    val cardRadius = 16.dp
    /** 12dp rounded-rect player poster (NOT circular). */
    val playerPosterRadius = 12.dp
    val queueRowHeight = 68.dp
    val QueueRowGap = 12.dp
    val playRingSize = 80.dp
    /** Height of the crowd vote strip. */
    val crowdStripHeight = 48.dp
}
