/*
 * Draws the player's transport row: shuffle, previous, a round play/pause disc, next and repeat,
 * spaced evenly across the full width. Each control passes its click straight to a callback from
 * the caller and keeps no state of its own, so a toggle shows only once the caller recomposes with
 * new isPlaying, shuffleEnabled or repeatMode values. The art color marks active toggles and fills
 * the central disc, and onArtColor tints the icon on that disc.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.domain.player.RepeatMode

/** Shuffle, previous, play/pause on an [artColor] disc, next and repeat. */
@Composable
fun TransportControls(
    isPlaying: Boolean,
    shuffleEnabled: Boolean,
    repeatMode: RepeatMode,
    artColor: Color,
    onArtColor: Color,
    onTogglePlayPause: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onToggleShuffle: () -> Unit,
    onCycleRepeatMode: () -> Unit,
) {
    // Tint for shuffle and repeat when they are off, so they look muted beside the art-colored
    // active state.
    val idle = MaterialTheme.colorScheme.onSurfaceVariant
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onToggleShuffle) {
            // Shuffle shows its state only through tint; contentDescription stays "Shuffle"
            // whether it is on or off.
            Icon(Icons.Filled.Shuffle, contentDescription = "Shuffle", tint = if (shuffleEnabled) artColor else idle)
        }
        IconButton(onClick = onPrevious) {
            // Previous and next use the default tint at 36dp and never change with playback state.
            Icon(Icons.Filled.SkipPrevious, contentDescription = "Previous", modifier = Modifier.size(36.dp))
        }
        // Clip comes before background and clickable so both the fill and the touch ripple stay
        // inside the circle rather than the 72dp square.
        Box(
            Modifier.size(72.dp).clip(CircleShape).background(artColor).clickable(onClick = onTogglePlayPause),
            contentAlignment = Alignment.Center,
        ) {
            TransportIcon(isPlaying, onArtColor)
        }
        IconButton(onClick = onNext) {
            Icon(Icons.Filled.SkipNext, contentDescription = "Next", modifier = Modifier.size(36.dp))
        }
        IconButton(onClick = onCycleRepeatMode) {
            // Three cases: OFF shows Repeat in the idle tint, ONE shows RepeatOne in the art
            // color, and any other mode shows Repeat in the art color.
            Icon(
                if (repeatMode == RepeatMode.ONE) Icons.Filled.RepeatOne else Icons.Filled.Repeat,
                contentDescription = "Repeat",
                tint = if (repeatMode == RepeatMode.OFF) idle else artColor,
            )
        }
    }
}

@Composable
private fun TransportIcon(isPlaying: Boolean, onArtColor: Color) {
    // The label names the action a tap will take, so a playing track reads "Pause". The 42dp icon
    // leaves 15dp on each side inside the 72dp disc, since (72 - 42) / 2 = 15.
    Icon(
        imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        contentDescription = if (isPlaying) "Pause" else "Play",
        modifier = Modifier.size(42.dp),
        tint = onArtColor,
    )
}
