/*
 * Draws a full-screen "now playing" view in a waveform look from a PlayerStyleState snapshot, and
 * hands every user action to PlayerStyleCallbacks instead of changing playback itself. Three
 * layers are stacked in one Box: a flat background, a green gradient and a scrollable column
 * holding the controls. The only local state is the scroll position and an in-progress slider
 * drag, so everything else shown comes straight from the state passed in on each recomposition.
 * Seeking and the up-next rows turn on-screen values back into positions the callbacks accept:
 * milliseconds for a seek and queue indexes for a row tap.
 */
package com.cymevio.verieon.ui.waveform

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Lyrics
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.ui.common.formatDuration
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.VolumeSlider
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Stateless apart from the drag value and scroll state, so the caller must pass a fresh
 * PlayerStyleState for position, play state or queue changes to appear; none of the controls
 * update the state themselves.
 */
@Composable
fun WaveformPlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    val track = state.track
    // A negative duration is treated like an unknown one (zero), so the progress and seek maths
    // below never divide by or multiply with a negative value.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // Progress is a fraction of the track: position 30_000 ms of 120_000 ms gives 0.25, a position
    // past the end is clamped to 1, and a zero duration shows 0 rather than dividing by zero.
    val progress = if (durationMs > 0L) {
        (state.positionMs.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)
    } else {
        0f
    }
    // The thumb follows playback progress except while the user is dragging, when the dragged
    // value is shown until the drag finishes.
    var dragValue by remember { mutableStateOf<Float?>(null) }
    // While dragValue is non-null the thumb ignores playback updates, so incoming position changes
    // cannot pull the thumb away from the user's finger.
    val sliderValue = dragValue ?: progress
    val scrollState = rememberScrollState()
    // At most three tracks following the current one in the queue.
    val upNext = remember(state.queue, state.currentIndex) {
        // For a queue of 10 tracks with currentIndex 4 this yields the tracks at indexes 5, 6 and
        // 7; at the last index it is empty and the whole up-next section is skipped. Keying
        // remember on both inputs recomputes it only when the queue or the index changes.
        state.queue.drop(state.currentIndex + 1).take(3)
    }

    // Children are drawn in declaration order, so the solid background must come first and the
    // gradient second for both to sit behind the content column.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(WaveformTokens.Background),
        )
        // Green at 10% opacity at the top fades to fully transparent by 40% of the height and
        // stays transparent below that, tinting only the upper part of the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colorStops = *arrayOf(
                            0f to WaveformTokens.Green.copy(alpha = 0.10f),
                            0.4f to Color.Transparent,
                            1f to Color.Transparent,
                        ),
                    ),
                ),
        )

        // The padding is applied after verticalScroll, so it lies inside the scrolling content and
        // scrolls with it instead of staying fixed at the edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = DesignTokens.screenPadding)
                .padding(top = 8.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The weighted spacer takes all free width, pushing the back button to the start and
            // the queue button to the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = callbacks.onBack) { Icon(Icons.Filled.KeyboardArrowDown, "Back") }
                Spacer(modifier = Modifier.weight(1f))
                IconButton(onClick = callbacks.onOpenQueue) { Icon(Icons.Filled.Menu, "Menu") }
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text("NOW PLAYING", color = WaveformTokens.GreenText, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 3.sp))
            Spacer(modifier = Modifier.height(16.dp))
            WaveformBars(
                seed = track.videoId,
                isPlaying = state.isPlaying,
                modifier = Modifier.fillMaxWidth(),
                barCount = 64,
                height = 240.dp,
                gap = 3.dp,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = track.title,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The artist text and its spacer sit in the same branch, so a blank artist leaves no
            // empty gap under the title.
            if (track.artist.isNotBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = track.artist.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = WaveformTokens.GreenText,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The clip comes before clickable, so the press ripple is confined to the circle
            // rather than filling the square bounds.
            Box(
                modifier = Modifier
                    .size(WaveformTokens.playButtonSize)
                    .clip(CircleShape)
                    .border(width = 2.dp, color = WaveformTokens.Green, shape = CircleShape)
                    .clickable(onClick = callbacks.onTogglePlayPause),
                contentAlignment = Alignment.Center,
            ) {
                // The icon and its content description both flip on isPlaying, so accessibility
                // services read the action the button will perform.
                Icon(
                    imageVector = if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = if (state.isPlaying) "Pause" else "Play",
                    modifier = Modifier.size(44.dp),
                    tint = WaveformTokens.Green,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Dragging only updates the local value; the callback fires once on release. The
            // fraction is converted to milliseconds, e.g. 0.5 of 200_000 ms seeks to 100_000 ms,
            // and with an unknown duration it always seeks to 0. Clearing dragValue afterwards
            // hands the thumb back to playback progress, and the progress fallback covers a
            // release with no drag value recorded.
            Slider(
                value = sliderValue,
                onValueChange = { dragValue = it },
                onValueChangeFinished = {
                    callbacks.onSeekTo(((dragValue ?: progress) * durationMs).toLong())
                    dragValue = null
                },
                modifier = Modifier.fillMaxWidth(),
                colors = SliderDefaults.colors(
                    thumbColor = WaveformTokens.Green,
                    activeTrackColor = WaveformTokens.Green,
                    inactiveTrackColor = Color.White.copy(alpha = 0.25f),
                ),
            )
            // Integer division truncates to whole seconds, so 61_999 ms shows as 61 seconds. The
            // position is used as received, while the duration is the clamped value.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Text(formatDuration(state.positionMs / 1000), color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
                Spacer(modifier = Modifier.weight(1f))
                Text(formatDuration(durationMs / 1000), color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The shuffle tint is the only sign of its state: green when enabled, dimmed white
                // when off.
                IconButton(onClick = callbacks.onToggleShuffle) {
                    Icon(Icons.Filled.Shuffle, "Shuffle", modifier = Modifier.size(28.dp), tint = if (state.shuffleEnabled) WaveformTokens.Green else Color.White.copy(alpha = 0.6f))
                }
                Spacer(modifier = Modifier.weight(1f))
                IconButton(onClick = callbacks.onPrevious) { Icon(Icons.Filled.SkipPrevious, "Previous", modifier = Modifier.size(44.dp)) }
                Spacer(modifier = Modifier.width(16.dp))
                IconButton(onClick = callbacks.onNext) { Icon(Icons.Filled.SkipNext, "Next", modifier = Modifier.size(44.dp)) }
                Spacer(modifier = Modifier.weight(1f))
                // Only RepeatMode.ONE swaps in the repeat-one icon, and only OFF dims the tint, so
                // any other mode shows the plain repeat icon in green. Tapping defers the choice
                // of the next mode to onCycleRepeatMode.
                IconButton(onClick = callbacks.onCycleRepeatMode) {
                    Icon(
                        imageVector = if (state.repeatMode == RepeatMode.ONE) Icons.Filled.RepeatOne else Icons.Filled.Repeat,
                        contentDescription = "Repeat",
                        modifier = Modifier.size(28.dp),
                        tint = if (state.repeatMode == RepeatMode.OFF) Color.White.copy(alpha = 0.6f) else WaveformTokens.Green,
                    )
                }
            }
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // A filled heart with "Unlike" marks a liked track, and an outlined heart with
                // "Like" an unliked one; the callback decides what toggling means.
                IconButton(onClick = callbacks.onToggleLike) {
                    Icon(if (state.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, if (state.isLiked) "Unlike" else "Like", tint = WaveformTokens.Green)
                }
                IconButton(onClick = callbacks.onDownloadAction) { Icon(Icons.Filled.Download, "Download") }
                Spacer(modifier = Modifier.weight(1f))
                IconButton(onClick = callbacks.onOpenLyrics) { Icon(Icons.Filled.Lyrics, "Lyrics", tint = WaveformTokens.Green) }
            }
            // The error block appears only while an error message is set. The code line under it
            // is optional, and Retry leaves recovery to onRetryPlayback.
            if (state.error != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(state.error, modifier = Modifier.fillMaxWidth(), color = WaveformTokens.GreenText, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
                state.errorCodeText?.let {
                    Text(it, modifier = Modifier.fillMaxWidth(), color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
                }
                Spacer(modifier = Modifier.height(8.dp))
                Button(onClick = callbacks.onRetryPlayback, colors = ButtonDefaults.buttonColors(containerColor = WaveformTokens.Green, contentColor = Color.Black)) {
                    Text("Retry")
                }
            }
            // The volume slider receives only colours here and is shown only when the state asks
            // for it.
            if (state.showVolumeSlider) {
                Spacer(modifier = Modifier.height(8.dp))
                VolumeSlider(iconTint = Color.White, accent = WaveformTokens.Green)
            }
            if (upNext.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    "UP NEXT",
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    color = WaveformTokens.GreenText,
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp),
                )
                // A row's queue position reverses the drop above: with currentIndex 4, tapping the
                // second row (index 1) plays queue position 6.
                upNext.forEachIndexed { index, nextTrack ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { callbacks.onPlayQueueAt(state.currentIndex + 1 + index) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // These rows are always drawn with active set to false.
                        MiniWaveformIcon(videoId = nextTrack.videoId, active = false, modifier = Modifier.size(48.dp))
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(nextTrack.title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold))
                            if (nextTrack.artist.isNotBlank()) {
                                Text(nextTrack.artist.uppercase(), color = WaveformTokens.GreenText, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall.copy(letterSpacing = 1.sp))
                            }
                        }
                        // The duration is shown only when known, and it is passed to
                        // formatDuration as is because it is already in seconds, unlike the
                        // millisecond values converted above.
                        nextTrack.durationSeconds?.let {
                            Text(formatDuration(it), color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
            }
            // The codec label, when present, is the last item in the scrolling column, so it
            // appears only after scrolling past the up-next list.
            state.codecLabel?.let { label ->
                Spacer(modifier = Modifier.height(8.dp))
                Text(label, modifier = Modifier.fillMaxWidth(), color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
            }
        }
    }
}
