package com.cymevio.verieon.ui.ambient

/**
 * Resolved ambient palette, held as ARGB `Long`s.
 */
data class AmbientPalette(
    val primaryArgb: Long,
    val secondaryArgb: Long,
    val glowArgb: Long,
) {
    companion object {
        /** Gate-false / cold-start baseline. */
        val FALLBACK = AmbientPalette(
            primaryArgb = 0xFF1D1A24L,
            secondaryArgb = 0xFF121016L,
            glowArgb = 0xFF121016L,
        )
    }
}

/**
 * Linear per-channel blend, with ratio clamped to 0..1. Input alpha is ignored. Example:
 * 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127.5, truncated to 127, so 0xFF7F7F7F.
 */
internal fun blendArgb(a: Long, b: Long, ratio: Float): Long {
    val t = ratio.coerceIn(0f, 1f)
    fun ch(c: Long, shift: Int) = ((c shr shift) and 0xFF).toFloat()
    val r = (ch(a, 16) + (ch(b, 16) - ch(a, 16)) * t).toLong().coerceIn(0, 255)
    val g = (ch(a, 8) + (ch(b, 8) - ch(a, 8)) * t).toLong().coerceIn(0, 255)
    val bl = (ch(a, 0) + (ch(b, 0) - ch(a, 0)) * t).toLong().coerceIn(0, 255)
    // Alpha is always forced to 0xFF, so every blended color is opaque.
    return (0xFFL shl 24) or (r shl 16) or (g shl 8) or bl
}

/**
 * Derive the ambient palette from the resolved artwork color, blended with
 * the active skin accent.
 */
fun deriveAmbientPalette(artworkArgb: Long, skinAccentArgb: Long): AmbientPalette {
    // Only 35% toward the skin accent, so the artwork color dominates.
    val primary = blendArgb(artworkArgb, skinAccentArgb, 0.35f)
    // Pulled 55% toward the same dark base used by FALLBACK.secondaryArgb.
    val secondary = blendArgb(artworkArgb, 0xFF121016L, 0.55f)
    return AmbientPalette(
        primaryArgb = primary,
        secondaryArgb = secondary,
        glowArgb = artworkArgb,
    )
}

/**
 * The single gate. [AmbientPalette.FALLBACK] when the feature flag is off,
 * reduce-motion/transparency is requested, or there's no artwork yet.
 * Otherwise derives from the artwork color.
 */
fun resolveAmbientPalette(
    artworkArgb: Long?,
    ambientMode: Boolean,
    reduceMotion: Boolean,
    reduceTransparency: Boolean,
    skinAccentArgb: Long,
): AmbientPalette {
    // Checking artworkArgb for null here lets it smart-cast to Long below.
    if (!ambientMode || reduceMotion || reduceTransparency || artworkArgb == null) {
        return AmbientPalette.FALLBACK
    }
    return deriveAmbientPalette(artworkArgb, skinAccentArgb)
}

/** Cross-fade duration per palette change. 0 == instant under reduce-motion. */
fun ambientCrossfadeMs(reduceMotion: Boolean): Int = if (reduceMotion) 0 else 600

/** Change-detection with a small per-channel tolerance. */
fun paletteDiffers(a: AmbientPalette, b: AmbientPalette, tolerance: Int = 8): Boolean {
    fun ch(x: Long, shift: Int) = ((x shr shift) and 0xFF).toInt()
    fun differs(x: Long, y: Long) =
        listOf(16, 8, 0).any { kotlin.math.abs(ch(x, it) - ch(y, it)) > tolerance }
    return differs(a.primaryArgb, b.primaryArgb) ||
        differs(a.secondaryArgb, b.secondaryArgb) ||
        differs(a.glowArgb, b.glowArgb)
}
