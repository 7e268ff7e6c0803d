/*
 * Draws the neon-styled full-screen player from a PlayerStyleState snapshot, and the buttons and
 * seek bar here report taps to PlayerStyleCallbacks instead of changing playback themselves. A
 * stack of layers paints the backdrop, then a scrolling column shows the header, queue counter,
 * framed artwork, title and artist, seek bar with times, transport row, waveform panel, and
 * optional error, volume and codec sections. The only state kept here is the seek bar's drag value
 * and the scroll position; everything else is read fresh from the state on each recomposition. A
 * seek is sent once, when a drag ends, not on every move.
 */
package com.cymevio.verieon.ui.neon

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
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatDuration
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.VolumeSlider
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * **Neon** player layout — cyan / magenta HUD with a grid backdrop and waveform strip.
 */
@Composable
fun NeonPlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    val track = state.track
    // A negative duration is treated as zero so the division below is skipped and the seek math
    // never uses a negative length.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // Playback progress as 0..1 for the slider, e.g. 30000 ms of 120000 ms gives 0.25; a position
    // past the end clamps to 1.
    val fraction =
        if (durationMs > 0L) {
            (state.positionMs.toFloat() / durationMs).coerceIn(0f, 1f)
        } else {
            // With no known duration the bar rests at the start rather than dividing by zero.
            0f
        }
    // Local slider state holds the value the user dragged to while a drag is in progress, and
    // otherwise the slider follows the playback fraction. Seeking happens only when the drag
    // finishes.
    var sliderValue by remember { mutableFloatStateOf(fraction) }
    // remember keeps the first fraction only, but that stale value never shows: the slider reads
    // fraction while this flag is false, and onValueChange overwrites sliderValue before setting
    // the flag.
    var isDragging by remember { mutableStateOf(false) }
    val scroll = rememberScrollState()

    // Children of this Box draw in order, so each later layer paints over the earlier ones.
    Box(modifier.fillMaxSize()) {
        // Solid base colour behind everything, including the grid.
        Box(
            Modifier
                .fillMaxSize()
                .background(NeonTokens.background),
        )
        NeonGridBackground()
        // Tints the top of the screen with the artwork colour at 18% opacity, fading to clear by
        // 45% of the height and staying clear below.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to state.artColor.copy(alpha = 0.18f),
                        0.45f to Color.Transparent,
                        1f to Color.Transparent,
                    ),
                ),
        )
        // verticalScroll comes before padding, so the padding sits inside the scrolled content and
        // scrolls with it; the two padding calls add together.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(scroll)
                    .padding(horizontal = DesignTokens.screenPadding)
                    .padding(top = 8.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = callbacks.onBack) {
                    Icon(Icons.Filled.ChevronLeft, "Back", tint = NeonTokens.cyan)
                }
                // weight(1f) gives the title all width left between the two buttons, so the
                // centred text lands midway between them.
                Text(
                    "NOW PLAYING",
                    modifier = Modifier.weight(1f),
                    color = NeonTokens.cyan,
                    style =
                        MaterialTheme.typography.titleMedium.copy(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 3.sp,
                        ),
                    textAlign = TextAlign.Center,
                )
                IconButton(onClick = callbacks.onOpenQueue) {
                    Icon(Icons.Filled.Menu, "Queue", tint = NeonTokens.cyan)
                }
            }

            // The counter is hidden for an empty queue, which also avoids showing a total of zero.
            if (state.queue.isNotEmpty()) {
                // Shows a 1-based position, e.g. currentIndex 4 of 12 gives TRACK — 05/12; an
                // index below zero is raised so it reads 01 instead of 00 or a negative.
                Text(
                    text =
                        String.format(
                            "TRACK — %02d/%02d",
                            (state.currentIndex + 1).coerceAtLeast(1),
                            state.queue.size,
                        ),
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    color = NeonTokens.cyanText,
                    style =
                        MaterialTheme.typography.bodyMedium.copy(
                            fontFamily = FontFamily.Monospace,
                            letterSpacing = 2.sp,
                        ),
                )
            }

            Spacer(Modifier.height(16.dp))

            // clip precedes background and border so the panel fill and cyan outline follow the
            // same cut shape; the padding leaves a gap before the inner frame.
            Box(
                Modifier
                    .fillMaxWidth(0.86f)
                    .clip(NeonTokens.frameCut)
                    .background(NeonTokens.panel, NeonTokens.frameCut)
                    .border(2.dp, NeonTokens.cyan, NeonTokens.frameCut)
                    .padding(6.dp),
            ) {
                // Second, magenta outline inside the cyan one, with its own gap around the
                // artwork.
                Box(
                    Modifier
                        .border(1.dp, NeonTokens.magenta, NeonTokens.cardCut)
                        .padding(6.dp),
                ) {
                    // Uses the high-resolution artwork when there is one and falls back to the
                    // track thumbnail when it is null.
                    Artwork(
                        url = state.hiresArtworkUrl ?: track.thumbnailUrl,
                        modifier = Modifier.fillMaxWidth(),
                        videoId = track.videoId,
                        sizePx = 1080,
                        cornerRadiusDp = 0.dp,
                    )
                }
            }

            Spacer(Modifier.height(20.dp))

            // maxLines 2 with an ellipsis caps how far a long title can push the controls down.
            Text(
                text = track.title.uppercase(),
                modifier = Modifier.fillMaxWidth(),
                color = NeonTokens.magenta,
                style =
                    MaterialTheme.typography.headlineMedium.copy(
                        fontFamily = FontFamily.Monospace,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                    ),
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank artist skips both the spacer and the text, so no empty gap is left under the
            // title.
            if (track.artist.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = track.artist.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = NeonTokens.cyanText,
                    style =
                        MaterialTheme.typography.bodyLarge.copy(
                            fontFamily = FontFamily.Monospace,
                            letterSpacing = 2.sp,
                        ),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            Spacer(Modifier.height(16.dp))

            // While dragging, the thumb follows the finger; otherwise it tracks playback, so
            // position updates never fight the user's drag.
            Slider(
                value = if (isDragging) sliderValue else fraction,
                onValueChange = {
                    isDragging = true
                    sliderValue = it
                },
                onValueChangeFinished = {
                    isDragging = false
                    callbacks.onSeekTo((sliderValue * durationMs).toLong())
                },
                modifier = Modifier.fillMaxWidth(),
                colors =
                    SliderDefaults.colors(
                        thumbColor = NeonTokens.magenta,
                        activeTrackColor = NeonTokens.cyan,
                        inactiveTrackColor = Color.White.copy(alpha = 0.25f),
                    ),
            )
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Integer division passes whole seconds and drops the remainder, e.g. 61999 ms
                // becomes 61.
                Text(
                    formatDuration(state.positionMs / 1000),
                    color = NeonTokens.cyanText,
                    style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                )
                // Weighted spacer pushes the total time to the right edge.
                Spacer(Modifier.weight(1f))
                // Uses the clamped duration, so a negative duration shows as zero.
                Text(
                    formatDuration(durationMs / 1000),
                    color = NeonTokens.magentaText,
                    style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                )
            }

            Spacer(Modifier.height(8.dp))

            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Cyan marks shuffle on; a dimmed magenta marks it off.
                IconButton(onClick = callbacks.onToggleShuffle) {
                    Icon(
                        Icons.Filled.Shuffle,
                        "Shuffle",
                        tint = if (state.shuffleEnabled) NeonTokens.cyan else NeonTokens.magenta.copy(alpha = 0.8f),
                        modifier = Modifier.size(28.dp),
                    )
                }
                // The weighted spacers here and before repeat push shuffle and repeat to the edges
                // and keep previous, play and next grouped in the middle.
                Spacer(Modifier.weight(1f))
                IconButton(onClick = callbacks.onPrevious) {
                    Icon(Icons.Filled.SkipPrevious, "Previous", tint = NeonTokens.cyan, modifier = Modifier.size(36.dp))
                }
                Spacer(Modifier.width(8.dp))
                // clickable comes after clip, so the press ripple is bounded by the circle.
                Box(
                    modifier =
                        Modifier
                            .size(NeonTokens.playButtonSize)
                            .shadow(16.dp, CircleShape)
                            .clip(CircleShape)
                            .background(NeonTokens.cyan, CircleShape)
                            .border(2.dp, Color.White.copy(alpha = 0.6f), CircleShape)
                            .clickable(onClick = callbacks.onTogglePlayPause),
                    contentAlignment = Alignment.Center,
                ) {
                    // Icon and label name the action a tap performs: pause while playing, play
                    // otherwise.
                    Icon(
                        if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        if (state.isPlaying) "Pause" else "Play",
                        tint = Color.Black,
                        modifier = Modifier.size(40.dp),
                    )
                }
                Spacer(Modifier.width(8.dp))
                IconButton(onClick = callbacks.onNext) {
                    Icon(Icons.Filled.SkipNext, "Next", tint = NeonTokens.cyan, modifier = Modifier.size(36.dp))
                }
                Spacer(Modifier.weight(1f))
                // RepeatMode.ONE shows the repeat-one icon and every other mode the plain icon;
                // only OFF is dimmed, any other mode is cyan.
                IconButton(onClick = callbacks.onCycleRepeatMode) {
                    Icon(
                        if (state.repeatMode == RepeatMode.ONE) Icons.Filled.RepeatOne else Icons.Filled.Repeat,
                        "Repeat",
                        tint = if (state.repeatMode == RepeatMode.OFF) NeonTokens.magenta.copy(alpha = 0.8f) else NeonTokens.cyan,
                        modifier = Modifier.size(28.dp),
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            // Panel framing the waveform and secondary actions, with the same cut shape used for
            // clip, fill and border.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(NeonTokens.cardCut)
                    .background(NeonTokens.panel, NeonTokens.cardCut)
                    .border(1.dp, NeonTokens.lineMagenta, NeonTokens.cardCut)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                Column {
                    // Gets the track id as its seed and the playing flag.
                    NeonWaveformStrip(
                        seed = track.videoId,
                        isPlaying = state.isPlaying,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Row(
                        Modifier.fillMaxWidth().padding(top = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        IconButton(onClick = callbacks.onToggleLike) {
                            // The label names what the tap will do: Unlike when already liked,
                            // Like otherwise.
                            Icon(
                                if (state.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                if (state.isLiked) "Unlike" else "Like",
                                tint = NeonTokens.magenta,
                            )
                        }
                        IconButton(onClick = callbacks.onDownloadAction) {
                            Icon(Icons.Filled.Download, "Download", tint = NeonTokens.cyan)
                        }
                        Spacer(Modifier.weight(1f))
                        Text(
                            "QUEUE // LYRICS // FX",
                            color = Color.White.copy(alpha = 0.6f),
                            style =
                                MaterialTheme.typography.bodySmall.copy(
                                    fontFamily = FontFamily.Monospace,
                                    letterSpacing = 2.sp,
                                ),
                        )
                    }
                }
            }

            // The error block appears only when state.error is non-null and takes msg as its text.
            state.error?.let { msg ->
                Spacer(Modifier.height(16.dp))
                Text(
                    text = msg,
                    modifier = Modifier.fillMaxWidth(),
                    color = NeonTokens.magentaText,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                // The code line is optional inside the error block and is skipped when
                // errorCodeText is null.
                state.errorCodeText?.let { code ->
                    Text(
                        text = code,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White.copy(alpha = 0.7f),
                        style =
                            MaterialTheme.typography.bodySmall.copy(
                                fontFamily = FontFamily.Monospace,
                            ),
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Retry hands the request to onRetryPlayback; this screen does not clear the error
                // itself.
                Button(
                    onClick = callbacks.onRetryPlayback,
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = NeonTokens.cyan,
                            contentColor = Color.Black,
                        ),
                    shape = NeonTokens.chipCut,
                ) { Text("RETRY") }
            }

            // VolumeSlider gets only colours here and no volume value or callback from this state.
            if (state.showVolumeSlider) {
                Spacer(Modifier.height(8.dp))
                VolumeSlider(
                    iconTint = Color.White,
                    accent = NeonTokens.cyan,
                )
            }

            // The codec line appears only when codecLabel is non-null, below everything else.
            state.codecLabel?.let { label ->
                Spacer(Modifier.height(8.dp))
                Text(
                    label,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
