/*
 * Shared aurora colours and sizes. gold comes from AURORA_GOLD_ARGB, so it matches the gold used
 * in the gradient stops, and the glass fill, strong fill and border are white at rising alpha.
 */
package com.cymevio.verieon.ui.aurora

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AuroraTokens {
    val gold = Color(AURORA_GOLD_ARGB)

    /**
     * A separate literal, not built from gold, so it does not follow changes to AURORA_GOLD_ARGB.
     */
    val goldText = Color(0xFFE8C96A)

    val glassFill = Color.White.copy(alpha = 0.10f)

    val glassFillStrong = Color.White.copy(alpha = 0.16f)

    val glassBorder = Color.White.copy(alpha = 0.22f)

    /**
     * Built from gold, so it follows any change to gold.
     */
    val GoldBorder = gold.copy(alpha = 0.55f)

    val shelfArtRadius: Dp = 16.dp

    val PlayerArtRadius: Dp = 24.dp

    val heroRadius: Dp = 24.dp

    val glassRadius: Dp = 20.dp

    val quickPickArtSize: Dp = 96.dp

    val QueueArtRadius: Dp = 16.dp
}
