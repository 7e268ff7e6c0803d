package com.cymevio.verieon.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import com.cymevio.verieon.ui.aurora.AuroraScreenBackground
import com.cymevio.verieon.ui.cassette.CassetteTokens
import com.cymevio.verieon.ui.cleanlight.CleanLightTokens
import com.cymevio.verieon.ui.concert.ConcertTokens
import com.cymevio.verieon.ui.deck.DeckTokens
import com.cymevio.verieon.ui.frost.FrostTokens
import com.cymevio.verieon.ui.neon.NeonTokens
import com.cymevio.verieon.ui.orbit.OrbitTokens
import com.cymevio.verieon.ui.skin.LocalSkin
import com.cymevio.verieon.ui.vinyl.VinylTokens
import com.cymevio.verieon.ui.waveform.WaveformTokens

/**
 * The background wash for the current skin: the aurora background for the aurora skin, otherwise a
 * vertical gradient from the skin's tint to transparent. `Modifier.fillMaxSize()`.
 */
@Composable
fun SkinWashBackground(modifier: Modifier = Modifier) {
    val skin = LocalSkin.current
    // The aurora skin draws its own full-screen background and returns early, so no tint gradient
    // is layered on top of it.
    if (skin.key == "aurora") {
        AuroraScreenBackground(modifier = modifier.fillMaxSize())
        return
    }
    // Listed skin keys use their fixed token colour and ignore accentHex; any other key,
    // including an unknown one, falls back to the skin's own accent.
    val tint = when (skin.key) {
        "clean_light" -> CleanLightTokens.accent
        "neon_grid" -> NeonTokens.cyan
        "vinyl_flow" -> VinylTokens.amber
        "waveform_live" -> WaveformTokens.Green
        "retro_cassette" -> CassetteTokens.orange
        "concert_stage" -> ConcertTokens.red
        "frost" -> FrostTokens.ice
        "orbit" -> OrbitTokens.Violet
        "deck" -> DeckTokens.gold
        else -> Color(skin.accentHex)
    }
    // copy replaces the tint's own alpha, so even an opaque accent starts at 12% at the top and
    // fades to transparent at the bottom.
    Box(
        modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    0f to tint.copy(alpha = 0.12f),
                    1f to Color.Transparent,
                )
            )
    )
}
