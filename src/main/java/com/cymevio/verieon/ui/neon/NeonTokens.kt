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
    val cyan = Color(0xFF00E5FF)
    // Hot magenta
    val magenta = Color(0xFFFF2E9A)

    // Layered dark surfaces.
    val background = Color(0xFF0A0A12)
    /**
     * Brightness rises from background to panel to surface, which keeps stacked layers
     * distinguishable.
     */
    val surface = Color(0xFF14142A)
    val panel = Color(0xFF101024)

    // Bright variants for dark backgrounds.
    val cyanText = Color(0xFF7DF3FF)
    val magentaText = Color(0xFFFF7AC0)

    // Translucent line colors.
    val gridLine = cyan.copy(alpha = 0.14f)
    /**
     * Outlines use 0.65 alpha against 0.14 for grid lines.
     */
    val lineCyan = cyan.copy(alpha = 0.65f)
    val lineMagenta = magenta.copy(alpha = 0.65f)

    // ---- Signature shapes/sizes ----
    // Cut-corner shapes.
    val frameCut = CutCornerShape(16.dp)
    val cardCut = CutCornerShape(12.dp)
    /**
     * chipCut is the smallest cut. The heading badge uses it on a 36dp box.
     */
    val chipCut = CutCornerShape(8.dp)

    val heroArtSize = 160.dp
    val ShelfArtHeight = 120.dp
    /**
     * Equal to heroArtSize but set separately.
     */
    val ShelfCardWidth = 160.dp

    val playButtonSize = 72.dp
}
