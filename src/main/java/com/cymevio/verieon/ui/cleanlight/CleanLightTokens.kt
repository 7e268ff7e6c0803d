package com.cymevio.verieon.ui.cleanlight

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * All Clean Light visual decisions live here. Edit a value to re-tune the whole
 * screen.
 */
object CleanLightTokens {
    // accent colour and its text variant.
    val accent = Color(0xFF64B5F6)
    val accentText = Color(0xFF90CAF9)

    // The player's play affordance: a light disc with a dark glyph.
    val playDisc = Color(0xFFBBDEFB)
    val onPlayDisc = Color(0xFF0D1B2A)

    // Surfaces.
    val Background = Color(0xFF1A1A1E)
    val surface = Color(0xFF26262C)
    val SurfaceTop = Color(0xFF2E2E35)

    // Text tokens — ink for content, muted for microcopy.
    val ink = Color(0xFFF5F5F7)
    val muted = Color(0xFF9E9EA8)
    /**
     * hairline and Track are translucent white, so they tint whatever surface sits beneath instead
     * of fixing one colour.
     */
    val hairline = Color.White.copy(alpha = 0.080f)
    val Track = Color.White.copy(alpha = 0.15f)

    // Radii — art + player surfaces are barely rounded.
    val cardRadius = 8.dp
    val artRadius = 4.dp
    /**
     * The player art matches cardRadius, while list art stays tighter at 4.dp.
     */
    val PlayerArtRadius = 8.dp

    /**
     * Each queue row plus its gap takes 80.dp of scroll (68 + 12).
     */
    val QueueRowHeight = 68.dp
    val QueueRowGap = 12.dp

    val PlayButtonSize = 72.dp
}
