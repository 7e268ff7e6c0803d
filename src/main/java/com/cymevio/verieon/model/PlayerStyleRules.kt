package com.cymevio.verieon.model

/**
 * Decide what the screen paints behind everything from the style and background settings.
 *
 * - FULL_ART ignores the background setting and pins the artwork fullscreen.
 * - Otherwise the background setting picks blurred artwork, a plain backdrop or the gradient.
 */
fun resolvePlayerBackdrop(style: PlayerStyle, background: PlayerBackground): PlayerBackdrop = when {
    // FULL_ART is checked first so it overrides any background, e.g. FULL_ART with MINIMAL gives
    // ARTWORK_FULLSCREEN.
    style == PlayerStyle.FULL_ART -> PlayerBackdrop.ARTWORK_FULLSCREEN
    background == PlayerBackground.BLURRED_ARTWORK -> PlayerBackdrop.BLURRED_ARTWORK
    // GRADIENT has no branch of its own and reaches the else below.
    background == PlayerBackground.MINIMAL -> PlayerBackdrop.PLAIN
    else -> PlayerBackdrop.GRADIENT
}

/** Liquid Glass applies to the Material 3 style only, and not with the MINIMAL background. */
fun glassApplies(style: PlayerStyle, background: PlayerBackground, liquidGlass: Boolean): Boolean =
    liquidGlass && style == PlayerStyle.MATERIAL && background != PlayerBackground.MINIMAL
