package com.cymevio.verieon.ui.skin

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A declarative skin definition: metadata plus raw ARGB colour values, stored
 * as `Long`, and the corner radii used for cards, the player and the hero area.
 *
 * [visualGenerated] tells whether the skin's visuals are finished.
 */
data class Skin(
    val key: String,
    val name: String,
    val tagline: String,
    val primaryHex: Long,
    val secondaryHex: Long,
    val accentHex: Long,
    /** Representative colours for the skin's preview. */
    val previewHexes: List<Long>,
    val visualGenerated: Boolean,
    /** Gold accent colour. */
    val goldArgb: Long = 0xFFD4AF37,
    /** Colour for translucent glass surfaces. */
    val glassArgb: Long = 0xFFFFFFFF,
    val cardRadiusDp: Int = 16,
    val playerRadiusDp: Int = 24,
    val heroRadiusDp: Int = 24,
)

/**
 * The active [Skin], defaulting to [SkinRegistry.DEFAULT]. Typed
 * [staticCompositionLocalOf].
 */
val LocalSkin = staticCompositionLocalOf { SkinRegistry.DEFAULT }
