/*
 * Gathers the current track, ambient flag, skin accent and accessibility settings, turns the
 * track's hero artwork URL into a color, and hands everything to the store's publish, which does
 * all gating and change filtering. The effect reruns whenever any input changes, and nothing is
 * published when no store is provided.
 */
package com.cymevio.verieon.ui.ambient

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.data.innertube.ArtworkUrls
import com.cymevio.verieon.ui.player.PlayerViewModel
import com.cymevio.verieon.ui.player.rememberArtworkColor
import com.cymevio.verieon.ui.player.reduceMotionRequested
import com.cymevio.verieon.ui.player.reduceTransparencyRequested
import com.cymevio.verieon.ui.skin.LocalSkin

/**
 * Resolve the artwork color and publish a resolved [AmbientPalette] to the
 * app-scoped [AmbientPaletteStore]. All gating happens inside
 * [AmbientPaletteStore.publish].
 */
@Composable
fun AmbientPalettePublisher(playerViewModel: PlayerViewModel = hiltViewModel()) {
    val currentTrack by playerViewModel.currentTrack.collectAsState()
    val ambientMode by playerViewModel.ambientMode.collectAsState()
    val skin = LocalSkin.current
    val context = LocalContext.current
    val reduceMotion = reduceMotionRequested(context)
    val reduceTransparency = reduceTransparencyRequested(context)

    val materialFallback = MaterialTheme.colorScheme.primary
    val thumb = currentTrack?.thumbnailUrl
    val vid = currentTrack?.videoId
    // Keyed on video id and thumbnail, so the URL is rebuilt only when those change.
    val hiresArt = remember(vid, thumb) { ArtworkUrls.heroArtworkUrl(thumb, vid) }
    val rawArtColor = rememberArtworkColor(hiresArt, materialFallback)
    val store = LocalAmbientStore.current

    // A change to any key cancels the running effect and launches a new one.
    LaunchedEffect(rawArtColor, ambientMode, skin, currentTrack, reduceMotion, reduceTransparency) {
        // With no track the color is null, so the store resolves FALLBACK. Otherwise the masking
        // undoes sign extension: an opaque Int like 0xFF336699 is negative, and the mask keeps it
        // as 0xFF336699L.
        store?.publish(
            artworkArgb = currentTrack?.let { rawArtColor.toArgb().toLong() and 0xFFFFFFFFL },
            ambientMode = ambientMode,
            reduceMotion = reduceMotion,
            reduceTransparency = reduceTransparency,
            skinAccentArgb = skin.accentHex,
        )
    }
}
