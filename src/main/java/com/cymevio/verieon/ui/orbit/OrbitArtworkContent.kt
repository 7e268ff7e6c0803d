/*
 * Renders the current track's artwork as a circular disc that spins with an Animatable driven from
 * outside, and routes taps on it to the player callbacks. OrbitDiscContent builds an
 * OrbitArtworkContent on each composition and invokes it at once, passing its own
 * AnimatedContentScope and the track's videoId as the key, though invoke reads neither. Each tap
 * first increments a shared counter and only then calls the matching callback, so whatever reads
 * that counter sees a new value for every gesture.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState

private class OrbitArtworkContent(
    private val state: PlayerStyleState,
    private val track: Track,
    private val discRotationAnim: Animatable<Float, AnimationVector1D>,
    private val callbacks: PlayerStyleCallbacks,
    private val burstTrigger: MutableIntState,
    private val pulseTrigger: MutableIntState,
) : @Composable (AnimatedContentScope, String) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, targetKey: String) {
        // The image source is the player state's high-resolution URL, not a field of the track.
        val hiresArtworkUrl = state.hiresArtworkUrl
        val contentDescription = "Album artwork for " + track.title
        // Single tap toggles playback, double tap toggles the like state.
        val modifier = Modifier.fillMaxSize().graphicsLayer { rotationZ = discRotationAnim.value }.shadow(16.dp, CircleShape).clip(CircleShape).combinedClickable(onClick = { togglePlayPause() }, onDoubleClick = { toggleLike() })
        // Crop scaling fills the whole square, so the circular clip never shows empty corners.
        AsyncImage(model = hiresArtworkUrl, contentDescription = contentDescription, modifier = modifier, contentScale = ContentScale.Crop)
    }

    private fun togglePlayPause() {
        // Incrementing gives a new value on every tap, even two quick taps in a row; for example,
        // 3 becomes 4 and then 5.
        pulseTrigger.intValue = pulseTrigger.intValue + 1
        callbacks.onTogglePlayPause()
    }

    private fun toggleLike() {
        // Same counter scheme as the pulse, but this counter is advanced only by double taps.
        burstTrigger.intValue = burstTrigger.intValue + 1
        callbacks.onToggleLike()
    }
}

/** The spinning artwork disc of the current track, inside the disc swap's AnimatedContent. */
@Composable
internal fun AnimatedContentScope.OrbitDiscContent(
    state: PlayerStyleState,
    track: Track,
    discRotation: Animatable<Float, AnimationVector1D>,
    callbacks: PlayerStyleCallbacks,
    heartBurst: MutableIntState,
    pulseTrigger: MutableIntState,
) {
    OrbitArtworkContent(state, track, discRotation, callbacks, heartBurst, pulseTrigger)(this, track.videoId)
}
