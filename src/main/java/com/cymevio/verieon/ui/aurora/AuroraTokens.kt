package com.cymevio.verieon.ui.aurora

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AuroraTokens {
    /**
     * Same value as AURORA_GOLD_ARGB, so change both together.
     */
    val Gold = Color(0xFFD4AF37)

    val GoldText = Color(0xFFE8C96A)

    val GlassFill = Color.White.copy(alpha = 0.10f)

    val GlassFillStrong = Color.White.copy(alpha = 0.16f)

    val GlassBorder = Color.White.copy(alpha = 0.22f)

    /**
     * Built from Gold, so it follows any change to Gold.
     */
    val GoldBorder = Gold.copy(alpha = 0.55f)

    val ShelfArtRadius: Dp = 16.dp

    val PlayerArtRadius: Dp = 24.dp

    val HeroRadius: Dp = 24.dp

    val GlassRadius: Dp = 20.dp

    val QuickPickArtSize: Dp = 96.dp

    val QueueArtRadius: Dp = 16.dp
}
