/*
 * Renders the Clean Light full-screen player from a PlayerStyleState and sends every user action
 * through PlayerStyleCallbacks. A local scrub value holds a drag fraction reported by
 * seekBarGestures. Whenever scrub is non-null it takes the place of the playback fraction, so the
 * accent fill and the elapsed time follow the finger. Seeking itself goes to callbacks.onSeekTo.
 * The error block, A-B loop row, actions row and volume slider come from shared player code and
 * get this skin's tints.
 */
package com.cymevio.verieon.ui.cleanlight

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.KeyboardArrowDown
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.player.AbLoopRow
import com.cymevio.verieon.ui.player.PlaybackErrorBlock
import com.cymevio.verieon.ui.player.PlayerActionsRow
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.VolumeSlider
import com.cymevio.verieon.ui.player.formatTime
import com.cymevio.verieon.ui.player.seekBarGestures
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Clean Light player: flat surfaces, barely rounded artwork, a hairline progress track with an
 * accent fill, and the light play disc in the middle of the transport.
 */
@Composable
fun CleanLightPlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    val track = state.track
    // A negative duration is clamped to 0, so the bar and the time math never work with a negative
    // total.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // The position is divided by the duration and clamped to 0..1, so 90 000 ms of 180 000 ms
    // gives 0.5 and a position past the end gives 1. A zero duration gives 0 and never divides by
    // zero.
    val progress = if (durationMs > 0L) (state.positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
    // remember keeps the drag fraction across recompositions, and null means no drag value is set.
    var scrub by remember { mutableStateOf<Float?>(null) }
    val shown = scrub ?: progress

    Column(
        modifier
            .fillMaxSize()
            .background(CleanLightTokens.Background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = callbacks.onBack) {
                Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Back", tint = CleanLightTokens.ink)
            }
            Text(
                "NOW PLAYING",
                modifier = Modifier.weight(1f),
                color = CleanLightTokens.muted,
                style = MaterialTheme.typography.labelMedium.copy(fontFamily = FontFamily.Monospace, letterSpacing = 2.sp),
                textAlign = TextAlign.Center,
            )
            IconButton(onClick = callbacks.onToggleLike) {
                Icon(
                    if (state.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = if (state.isLiked) "Unlike" else "Like",
                    tint = if (state.isLiked) CleanLightTokens.accent else CleanLightTokens.ink,
                )
            }
        }
        // Hiding the thumbnail removes both the 16dp spacer and the artwork.
        if (!state.hideThumbnail) {
            Spacer(Modifier.height(16.dp))
            // The high-resolution URL is used when present, otherwise the track thumbnail.
            // cropArtwork picks a square frame, otherwise the frame is 16:9.
            Artwork(
                url = state.hiresArtworkUrl ?: track.thumbnailUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(if (state.cropArtwork) 1f else 16f / 9f),
                contentDescription = track.title,
                videoId = track.videoId,
                sizePx = 1080,
                cornerRadiusDp = CleanLightTokens.PlayerArtRadius,
            )
        }
        Spacer(Modifier.height(24.dp))
        Text(
            track.title,
            modifier = Modifier.fillMaxWidth(),
            color = CleanLightTokens.ink,
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Black),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // Null values and a blank album are dropped before the parts are joined with " · ", so the
        // line reads "Artist · Album", or just the artist. If nothing is left, an empty line is
        // still laid out.
        Text(
            listOfNotNull(track.artist, track.album?.takeIf { it.isNotBlank() }).joinToString(" · "),
            modifier = Modifier.fillMaxWidth(),
            color = CleanLightTokens.muted,
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(16.dp))
        // The gestures sit on the whole column, including its 8dp vertical padding and the time
        // row, so the touch area is much taller than the 2dp track. They receive the clamped
        // durationMs.
        Column(
            Modifier
                .fillMaxWidth()
                .seekBarGestures(durationMs = durationMs, onScrub = { scrub = it }, onSeekTo = callbacks.onSeekTo)
                .padding(vertical = 8.dp),
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(CleanLightTokens.Track),
            ) {
                // The accent fill takes the fraction shown of the track's width, so 0.25 fills a
                // quarter.
                Box(
                    Modifier
                        .fillMaxWidth(shown)
                        .height(2.dp)
                        .background(CleanLightTokens.accent),
                )
            }
            Spacer(Modifier.height(6.dp))
            Row(Modifier.fillMaxWidth()) {
                // The elapsed time is durationMs × shown, so 200 000 ms × 0.25 shows the time for
                // 50 000 ms. While a drag fraction is set, this shows the drag position rather
                // than the playback position.
                Text(
                    formatTime((durationMs * shown).toLong()),
                    color = CleanLightTokens.muted,
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                )
                Spacer(Modifier.weight(1f))
                Text(
                    formatTime(durationMs),
                    color = CleanLightTokens.muted,
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                )
            }
        }
        // The error block receives the whole state and callbacks plus a fixed colour literal
        // rather than a CleanLightTokens colour.
        PlaybackErrorBlock(state, callbacks, Color(0xFFEF9A9A))
        AbLoopRow(state.abLoop, callbacks, CleanLightTokens.muted, CleanLightTokens.accentText)
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = callbacks.onToggleShuffle) {
                Icon(
                    Icons.Filled.Shuffle,
                    contentDescription = "Shuffle",
                    tint = if (state.shuffleEnabled) CleanLightTokens.accent else CleanLightTokens.muted,
                )
            }
            IconButton(onClick = callbacks.onPrevious) {
                Icon(Icons.Filled.SkipPrevious, contentDescription = "Previous", tint = CleanLightTokens.ink, modifier = Modifier.size(32.dp))
            }
            Box(
                Modifier
                    .size(CleanLightTokens.PlayButtonSize)
                    .clip(CircleShape)
                    .background(CleanLightTokens.playDisc, CircleShape)
                    .clickable(onClick = callbacks.onTogglePlayPause),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = if (state.isPlaying) "Pause" else "Play",
                    tint = CleanLightTokens.onPlayDisc,
                    modifier = Modifier.size(40.dp),
                )
            }
            IconButton(onClick = callbacks.onNext) {
                Icon(Icons.Filled.SkipNext, contentDescription = "Next", tint = CleanLightTokens.ink, modifier = Modifier.size(32.dp))
            }
            // RepeatMode.ONE shows the repeat-one icon, and every other mode shows the plain
            // repeat icon. The icon takes the accent tint in any mode except OFF.
            IconButton(onClick = callbacks.onCycleRepeatMode) {
                Icon(
                    if (state.repeatMode == RepeatMode.ONE) Icons.Filled.RepeatOne else Icons.Filled.Repeat,
                    contentDescription = "Repeat",
                    tint = if (state.repeatMode != RepeatMode.OFF) CleanLightTokens.accent else CleanLightTokens.muted,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        PlayerActionsRow(callbacks, state.downloadState, tint = CleanLightTokens.muted)
        // The volume slider appears only when the state asks for it.
        if (state.showVolumeSlider) VolumeSlider(iconTint = CleanLightTokens.muted, accent = CleanLightTokens.accent)
        // A null codec label drops both the spacer and the text.
        state.codecLabel?.let {
            Spacer(Modifier.height(8.dp))
            Text(
                it,
                modifier = Modifier.fillMaxWidth(),
                color = CleanLightTokens.muted,
                style = MaterialTheme.typography.labelSmall.copy(fontFamily = FontFamily.Monospace),
                textAlign = TextAlign.Center,
            )
        }
    }
}
