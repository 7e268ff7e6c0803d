package com.cymevio.verieon.ui.orbit

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Orbit design tokens: colours and ring/dot sizes.
 */
object OrbitTokens {
    val gold = Color(0xFFD4AF37)
    val goldText = Color(0xFFE8C96A)
    val ringGold = gold.copy(alpha = 0.55f)

    val Background = Color(0xFF0B0910)
    val surface = Color(0xFF171320)
    val Violet = Color(0xFF8B6CFF)
    val RingViolet = Violet.copy(alpha = 0.45f)
    val RingDim = Color.White.copy(alpha = 0.12f)

    val innerRingGap = 14.dp
    val middleRingGap = 22.dp
    val outerRingGap = 26.dp
    val toolDotSize = 36.dp
    val queueDotSize = 12.dp
}
