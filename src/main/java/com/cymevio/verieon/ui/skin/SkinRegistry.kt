/*
 * Defines the fixed set of selectable skins as Skin values and resolves stored keys back to a
 * Skin. Each Skin pairs a string key with a display name, a tagline and three colour values. The
 * key is the identity used by forKey and by SkinPreviews, so it must stay unique and unchanged
 * once other code stores it. Lookup scans only allSkins, so a skin declared here but left out of
 * that list can never be found by key.
 */
package com.cymevio.verieon.ui.skin

/**
 * The registry of available skins.
 *
 * DEFAULT is Aurora; it is returned for blank or unknown keys.
 */
object SkinRegistry {
    /**
     * For every skin in this registry, previewHexes repeats primaryHex, secondaryHex and accentHex
     * in that order, and every colour literal begins with 0xFF.
     */
    val AURORA = Skin(
        key = "aurora",
        name = "Aurora",
        tagline = "Living light — every song paints the screen in its own colours.",
        primaryHex = 0xFF121016L,
        secondaryHex = 0xFF1D1A24L,
        accentHex = 0xFF7C4DFFL,
        previewHexes = listOf(0xFF121016L, 0xFF1D1A24L, 0xFF7C4DFFL),
        visualGenerated = true,
    )

    /**
     * ORBIT and DECK share the accent 0xFFD4AF37, and AURORA and DECK share the secondary
     * 0xFF1D1A24, so colours alone do not identify a skin; compare keys instead.
     */
    val ORBIT = Skin(
        key = "orbit",
        name = "Orbit",
        tagline = "Your music is a solar system — every song orbits the one playing now.",
        primaryHex = 0xFF0B0910L,
        secondaryHex = 0xFF171320L,
        accentHex = 0xFFD4AF37L,
        previewHexes = listOf(0xFF0B0910L, 0xFF171320L, 0xFFD4AF37L),
        visualGenerated = true,
    )

    val VINYL_FLOW = Skin(
        key = "vinyl_flow",
        name = "Vinyl Flow",
        tagline = "The record keeps spinning — warm grooves, flowing motion.",
        primaryHex = 0xFF0B0F14L,
        secondaryHex = 0xFF141B22L,
        accentHex = 0xFF2DD4BFL,
        previewHexes = listOf(0xFF0B0F14L, 0xFF141B22L, 0xFF2DD4BFL),
        visualGenerated = true,
    )

    val DECK = Skin(
        key = "deck",
        name = "Deck",
        tagline = "Music is a deck of cards — flick through it, stack it, play it.",
        primaryHex = 0xFF101014L,
        secondaryHex = 0xFF1D1A24L,
        accentHex = 0xFFD4AF37L,
        previewHexes = listOf(0xFF101014L, 0xFF1D1A24L, 0xFFD4AF37L),
        visualGenerated = true,
    )

    val NEON_GRID = Skin(
        key = "neon_grid",
        name = "Neon Grid",
        tagline = "Retro-future neon — glowing lines on midnight black.",
        primaryHex = 0xFF0A0A12L,
        secondaryHex = 0xFF14142AL,
        accentHex = 0xFF00E5FFL,
        previewHexes = listOf(0xFF0A0A12L, 0xFF14142AL, 0xFF00E5FFL),
        visualGenerated = true,
    )

    val CLEAN_LIGHT = Skin(
        key = "clean_light",
        name = "Clean Light",
        tagline = "Airy and minimal — light-inspired surfaces, still dark-first.",
        primaryHex = 0xFF1A1A1EL,
        secondaryHex = 0xFF26262CL,
        accentHex = 0xFF64B5F6L,
        previewHexes = listOf(0xFF1A1A1EL, 0xFF26262CL, 0xFF64B5F6L),
        visualGenerated = true,
    )

    val WAVEFORM_LIVE = Skin(
        key = "waveform_live",
        name = "Waveform Live",
        tagline = "The sound you can see — live waveforms, pulsing with the music.",
        primaryHex = 0xFF0B1210L,
        secondaryHex = 0xFF14201AL,
        accentHex = 0xFF4ADE80L,
        previewHexes = listOf(0xFF0B1210L, 0xFF14201AL, 0xFF4ADE80L),
        visualGenerated = true,
    )

    val CONCERT_STAGE = Skin(
        key = "concert_stage",
        name = "Concert Stage",
        tagline = "Front-row energy — stage lights, crowd heat, big moments.",
        primaryHex = 0xFF120B0BL,
        secondaryHex = 0xFF221414L,
        accentHex = 0xFFFF5252L,
        previewHexes = listOf(0xFF120B0BL, 0xFF221414L, 0xFFFF5252L),
        visualGenerated = true,
    )

    val RETRO_CASSETTE = Skin(
        key = "retro_cassette",
        name = "Retro Cassette",
        tagline = "Tape-hiss nostalgia — warm browns and amber, side A forever.",
        primaryHex = 0xFF14100BL,
        secondaryHex = 0xFF241C12L,
        accentHex = 0xFFFF8F00L,
        previewHexes = listOf(0xFF14100BL, 0xFF241C12L, 0xFFFF8F00L),
        visualGenerated = true,
    )

    val FROST = Skin(
        key = "frost",
        name = "Frost",
        tagline = "Cool glass and ice blue — crisp, calm, quietly bright.",
        primaryHex = 0xFF0E1216L,
        secondaryHex = 0xFF18222BL,
        accentHex = 0xFF7DD3FCL,
        previewHexes = listOf(0xFF0E1216L, 0xFF18222BL, 0xFF7DD3FCL),
        visualGenerated = true,
    )

    /**
     * This order is the order callers receive, and it decides which entry firstOrNull returns. All
     * ten keys differ, so at most one entry ever matches. It is built from the vals declared
     * above, which object initialisation has already set by this point.
     */
    val allSkins: List<Skin> = listOf(
        AURORA, ORBIT, VINYL_FLOW, DECK, NEON_GRID, CLEAN_LIGHT, WAVEFORM_LIVE, CONCERT_STAGE, RETRO_CASSETTE, FROST,
    )
    /**
     * Refers to the AURORA instance itself, so forKey's fallback is the same object as
     * SkinRegistry.AURORA and compares equal to it by reference.
     */
    val DEFAULT: Skin = AURORA

    /**
     * Null, empty or whitespace-only keys go straight to DEFAULT without scanning; for example
     * null, "" and "  " all yield Aurora.
     */
    fun forKey(key: String?): Skin = if (key.isNullOrBlank()) {
        DEFAULT
    } else {
        // Matching is exact and case-sensitive: "frost" returns FROST, while "Frost" or an
        // unlisted key such as "old" matches nothing and falls back to DEFAULT. Callers therefore
        // cannot tell an unknown key apart from an explicit Aurora choice.
        allSkins.firstOrNull { it.key == key } ?: DEFAULT
    }
}
