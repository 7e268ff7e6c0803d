/*
 * Maps a skin's string key to how its preview is shown. kindFor sorts a key into REAL or
 * PLACEHOLDER, and SkinPreviewHost draws the matching composable. Both check the same ten
 * SkinRegistry keys, so adding a skin means extending both when expressions together.
 */
package com.cymevio.verieon.ui.skin

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cymevio.verieon.ui.aurora.AuroraSkinPreview
import com.cymevio.verieon.ui.cassette.CassetteSkinPreview
import com.cymevio.verieon.ui.cleanlight.CleanLightSkinPreview
import com.cymevio.verieon.ui.concert.ConcertSkinPreview
import com.cymevio.verieon.ui.deck.DeckSkinPreview
import com.cymevio.verieon.ui.frost.FrostSkinPreview
import com.cymevio.verieon.ui.neon.NeonSkinPreview
import com.cymevio.verieon.ui.orbit.OrbitSkinPreview
import com.cymevio.verieon.ui.vinyl.VinylSkinPreview
import com.cymevio.verieon.ui.waveform.WaveformSkinPreview

/**
 * Picks the preview rendered for a skin. Every registered skin has its own
 * preview; any other key falls back to the generic placeholder.
 */
object SkinPreviews {
    /**
     * Keys are compared by exact string equality, so a cased variant or unregistered key such as
     * "Aurora" yields PLACEHOLDER. A key listed here but missing from SkinPreviewHost would report
     * REAL yet still draw the placeholder.
     */
    fun kindFor(key: String): SkinPreviewKind = when (key) {
        SkinRegistry.AURORA.key,
        SkinRegistry.ORBIT.key,
        SkinRegistry.DECK.key,
        SkinRegistry.NEON_GRID.key,
        SkinRegistry.CLEAN_LIGHT.key,
        SkinRegistry.WAVEFORM_LIVE.key,
        SkinRegistry.CONCERT_STAGE.key,
        SkinRegistry.FROST.key,
        SkinRegistry.VINYL_FLOW.key,
        SkinRegistry.RETRO_CASSETTE.key -> SkinPreviewKind.REAL
        else -> SkinPreviewKind.PLACEHOLDER
    }

    /**
     * Dispatches on skin.key rather than on the Skin instance, so any Skin carrying a registered
     * key gets that key's preview. The modifier is passed through unchanged, and unmatched keys
     * render SkinPreviewPlaceholder with the whole skin.
     */
    @Composable
    fun SkinPreviewHost(skin: Skin, modifier: Modifier = Modifier) = when (skin.key) {
        SkinRegistry.AURORA.key -> AuroraSkinPreview(modifier)
        SkinRegistry.ORBIT.key -> OrbitSkinPreview(modifier)
        SkinRegistry.DECK.key -> DeckSkinPreview(modifier)
        SkinRegistry.NEON_GRID.key -> NeonSkinPreview(modifier)
        SkinRegistry.CLEAN_LIGHT.key -> CleanLightSkinPreview(modifier)
        SkinRegistry.WAVEFORM_LIVE.key -> WaveformSkinPreview(modifier)
        SkinRegistry.CONCERT_STAGE.key -> ConcertSkinPreview(modifier)
        SkinRegistry.FROST.key -> FrostSkinPreview(modifier)
        SkinRegistry.VINYL_FLOW.key -> VinylSkinPreview(modifier)
        SkinRegistry.RETRO_CASSETTE.key -> CassetteSkinPreview(modifier)
        else -> SkinPreviewPlaceholder(skin, modifier)
    }
}
