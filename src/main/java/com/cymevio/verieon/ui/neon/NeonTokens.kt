package com.cymevio.verieon.ui.neon

import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Neon design tokens live in one place
 *
 * Colors, line treatments, and a couple of “signature” sizes are kept here so the
 * look can be changed from a single file.
 */
object NeonTokens {
    // ---- Color system (cyan primary + magenta accent) ----
    val Cyan = Color(0xFF00E5FF)
    // Hot magenta
    val Magenta = Color(0xFFFF2E9A)

    // Layered dark surfaces.
    val Background = Color(0xFF0A0A12)
    /**
     * Brightness rises from Background to Panel to Surface, which keeps stacked layers
     * distinguishable.
     */
    val Surface = Color(0xFF14142A)
    val Panel = Color(0xFF101024)

    // Bright variants for dark backgrounds.
    val CyanText = Color(0xFF7DF3FF)
    val MagentaText = Color(0xFFFF7AC0)

    // Translucent line colors.
    val GridLine = Cyan.copy(alpha = 0.14f)
    /**
     * Outlines use 0.65 alpha against 0.14 for grid lines.
     */
    val LineCyan = Cyan.copy(alpha = 0.65f)
    val LineMagenta = Magenta.copy(alpha = 0.65f)

    // ---- Signature shapes/sizes ----
    // Cut-corner shapes.
    val FrameCut = CutCornerShape(16.dp)
    val CardCut = CutCornerShape(12.dp)
    /**
     * ChipCut is the smallest cut. The heading badge uses it on a 36dp box.
     */
    val ChipCut = CutCornerShape(8.dp)

    val HeroArtSize = 160.dp
    val ShelfArtHeight = 120.dp
    /**
     * Equal to HeroArtSize but set separately.
     */
    val ShelfCardWidth = 160.dp

    val PlayButtonSize = 72.dp
}
