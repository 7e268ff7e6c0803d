/*
 * Draws a turntable-themed full-screen player from one PlayerStyleState snapshot and passes user
 * actions to PlayerStyleCallbacks. Its only local state is a drag value for the seek slider and a
 * spin angle for the disc. VinylPlayerStyle first derives values from the state: clamped duration,
 * progress fraction, rotation and the up-next slice. It then stacks a solid background, an
 * art-colored gradient and a scrolling column holding the disc, seek bar, transport controls,
 * queue card and tool chips. vinylPlayingRotation supplies the disc angle, and VinylToolChip gives
 * the five bottom actions one shared look.
 */
package com.cymevio.verieon.ui.vinyl

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Downloading
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.AbLoopRow
import com.cymevio.verieon.ui.player.PlaybackErrorBlock
import com.cymevio.verieon.ui.player.VolumeSlider
import com.cymevio.verieon.ui.player.formatTime
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Returns the current disc angle in degrees. While isPlaying is true it advances one full turn per
 * VinylTokens.DiscSpinMs, and when playback stops it holds the angle where it is.
 */
@Composable
private fun vinylPlayingRotation(isPlaying: Boolean): Float {
    // The Animatable is remembered so the angle survives recomposition. It starts at 0 only the
    // first time this call enters the composition.
    val angle = remember { Animatable(0f) }
    // The effect is keyed on isPlaying. When the flag turns false, the running coroutine is
    // cancelled mid-animateTo, which freezes the disc at its current angle instead of resetting
    // it. When the flag turns true again, a new loop continues from that angle.
    LaunchedEffect(isPlaying) {
        // isPlaying is the value captured for this effect run, so the loop never ends on its own;
        // only cancellation by a key change or by leaving the composition stops it.
        while (isPlaying) {
            // Each pass animates exactly one turn with linear easing, so the speed is the same
            // across turns. For example, it goes from 90 to 450 and then snaps back to 90, which
            // looks identical on screen.
            angle.animateTo(
                targetValue = angle.value + 360f,
                animationSpec = tween(VinylTokens.DiscSpinMs, easing = LinearEasing),
            )
            // Wrap the angle after each turn so it stays bounded.
            angle.snapTo(angle.value % 360f)
        }
    }
    // Reading angle.value during composition subscribes the caller to the animation. As a result,
    // VinylPlayerStyle recomposes on every frame while the disc spins.
    return angle.value
}

/**
 * Stateless with respect to playback: every displayed value comes from state, and every control
 * only invokes a callback. The screen updates only when the caller supplies a new state.
 */
@Composable
fun VinylPlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    val track = state.track
    // A negative duration is treated as 0, so the progress, seek and remaining-time math below
    // never works with a negative length.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // Fraction of the track played, used by the slider. For example, position 90000 with duration
    // 180000 gives 0.5. A position past the end clamps to 1, and a zero duration gives 0 instead
    // of dividing by zero.
    val progress = (
        if (durationMs > 0L)
            state.positionMs.toFloat() / durationMs.toFloat()
        else
            0f
        ).coerceIn(0f, 1f)
    val rotation = vinylPlayingRotation(state.isPlaying)
    // Holds the slider fraction while the user drags and is null otherwise. It is remembered
    // across recompositions but is not tied to a particular track.
    var scrub by remember { mutableStateOf<Float?>(null) }
    // During a drag the thumb follows the finger instead of the playback position, so position
    // updates arriving mid-drag don't pull the thumb back.
    val sliderValue = scrub ?: progress
    // Takes the current track plus up to three following ones. For example, index 2 in a 10-song
    // queue gives songs 2 through 5, and an index at or past the queue size gives an empty list.
    // drop needs a non-negative count. The slice is recomputed only when the queue or the index
    // changes.
    val upNext = remember(state.queue, state.currentIndex) {
        state.queue.drop(state.currentIndex).take(4)
    }

    // Children draw in order: solid background, then the gradient tint, then the scrolling content
    // on top.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(VinylTokens.background),
        )
        // Tints the top of the screen with the artwork color at 20% alpha, fading to 6% near the
        // middle and to transparent at the bottom, over the solid background.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to state.artColor.copy(alpha = 0.20f),
                        0.45f to state.artColor.copy(alpha = 0.06f),
                        1f to Color.Transparent,
                    ),
                ),
        )
        // The whole layout scrolls vertically, so on short screens the lower controls are reached
        // by scrolling rather than being squeezed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DesignTokens.screenPadding, vertical = 0.dp)
                .padding(top = 8.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = callbacks.onBack,
                    content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = VinylTokens.cream) },
                )
                // weight(1f) gives the title all the width between the two icon buttons, so the
                // mini disc and label sit centered between them.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    VinylMiniDisc(size = 24.dp)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "TURNTABLE",
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.Black,
                            letterSpacing = 4.sp,
                        ),
                        color = VinylTokens.amberText,
                    )
                }
                // The icon, description and tint all follow isLiked. The new liked value is left
                // to the callback; this code does not flip anything itself.
                IconButton(onClick = callbacks.onToggleLike) {
                    Icon(
                        imageVector = if (state.isLiked) {
                            Icons.Filled.Favorite
                        } else {
                            Icons.Filled.FavoriteBorder
                        },
                        contentDescription = if (state.isLiked) "Unlike" else "Like",
                        tint = if (state.isLiked) VinylTokens.amber else VinylTokens.cream.copy(alpha = 0.8f),
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The disc gets the animated angle, so it is the part that moves every frame while
            // playing.
            VinylDisc(
                thumbnailUrl = track.thumbnailUrl,
                videoId = track.videoId,
                size = VinylTokens.playerDiscSize,
                rotation = rotation,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A one-line banner; a long title and artist are cut off with an ellipsis rather than
            // wrapping.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .background(VinylTokens.surface, RoundedCornerShape(24.dp))
                    .border(1.dp, VinylTokens.amber.copy(alpha = 0.55f), RoundedCornerShape(24.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Icon(
                    imageVector = Icons.Filled.MusicNote,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = VinylTokens.amber,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "Now spinning • ${track.title} • ${track.artist}",
                    color = VinylTokens.cream,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = track.title,
                modifier = Modifier.fillMaxWidth(),
                color = VinylTokens.cream,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Black,
                ),
            )
            Text(
                text = track.artist,
                modifier = Modifier.fillMaxWidth(),
                color = VinylTokens.cream.copy(alpha = 0.8f),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The Slider uses its default 0 to 1 range, so scrub is a fraction. When the drag
            // ends, it becomes milliseconds: 0.25 of a 200000 ms duration seeks to 50000. scrub is
            // then reset to null so the thumb follows progress again. If no value change was
            // reported, scrub is null and no seek is sent.
            Slider(
                value = sliderValue,
                onValueChange = { scrub = it },
                onValueChangeFinished = {
                    scrub?.let { callbacks.onSeekTo((durationMs * it).toLong()) }
                    scrub = null
                },
                modifier = Modifier.fillMaxWidth(),
                colors = SliderDefaults.colors(
                    thumbColor = VinylTokens.amber,
                    activeTrackColor = VinylTokens.amber,
                    inactiveTrackColor = Color.White.copy(alpha = 0.2f),
                ),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = formatTime(state.positionMs),
                    color = VinylTokens.cream.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontFamily = FontFamily.Monospace,
                    ),
                )
                // Remaining time, clamped so that a position past the end (for example 185000 of
                // 180000) shows formatTime(0) with a leading minus instead of a negative value.
                Text(
                    text = "-${formatTime((durationMs - state.positionMs).coerceAtLeast(0L))}",
                    color = VinylTokens.cream.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontFamily = FontFamily.Monospace,
                    ),
                )
            }
            // Error display and A-B loop controls come from shared player components; this screen
            // only passes state, callbacks and its own colors.
            PlaybackErrorBlock(
                state = state,
                callbacks = callbacks,
                errorColor = Color(0xFFFF8A80),
            )
            AbLoopRow(
                state = state.abLoop,
                callbacks = callbacks,
                tint = VinylTokens.cream.copy(alpha = 0.75f),
                accent = VinylTokens.amberText,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Transport row: previous and next are rounded rectangles, and play/pause is a larger
            // amber circle centered between them by SpaceEvenly.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(width = 76.dp, height = 56.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(VinylTokens.brown, RoundedCornerShape(16.dp))
                        .clickable(onClick = callbacks.onPrevious),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.SkipPrevious,
                        contentDescription = "Previous",
                        modifier = Modifier.size(32.dp),
                        tint = VinylTokens.cream,
                    )
                }
                // The shadow is applied before the clip so it can draw outside the circle. clip
                // comes before clickable, so the touch ripple stays inside the circle.
                Box(
                    modifier = Modifier
                        .size(76.dp)
                        .shadow(12.dp, CircleShape)
                        .clip(CircleShape)
                        .background(VinylTokens.amber, CircleShape)
                        .clickable(onClick = callbacks.onTogglePlayPause),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = if (state.isPlaying) {
                            Icons.Filled.Pause
                        } else {
                            Icons.Filled.PlayArrow
                        },
                        contentDescription = if (state.isPlaying) "Pause" else "Play",
                        modifier = Modifier.size(42.dp),
                        tint = Color.Black,
                    )
                }
                Box(
                    modifier = Modifier
                        .size(width = 76.dp, height = 56.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(VinylTokens.brown, RoundedCornerShape(16.dp))
                        .clickable(onClick = callbacks.onNext),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.SkipNext,
                        contentDescription = "Next",
                        modifier = Modifier.size(32.dp),
                        tint = VinylTokens.cream,
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Shuffle and repeat are tinted amber when active. The repeat button shows the
            // RepeatOne icon only for RepeatMode.ONE, but any mode other than OFF gets the amber
            // tint.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = callbacks.onToggleShuffle,
                    modifier = Modifier.size(40.dp),
                ) {
                    Icon(
                        Icons.Filled.Shuffle,
                        "Shuffle",
                        modifier = Modifier.size(22.dp),
                        tint = if (state.shuffleEnabled) VinylTokens.amber else VinylTokens.cream.copy(alpha = 0.7f),
                    )
                }
                Spacer(modifier = Modifier.width(24.dp))
                IconButton(
                    onClick = callbacks.onCycleRepeatMode,
                    modifier = Modifier.size(40.dp),
                ) {
                    Icon(
                        imageVector = if (state.repeatMode == RepeatMode.ONE) {
                            Icons.Filled.RepeatOne
                        } else {
                            Icons.Filled.Repeat
                        },
                        contentDescription = "Repeat",
                        modifier = Modifier.size(22.dp),
                        tint = if (state.repeatMode != RepeatMode.OFF) VinylTokens.amber else VinylTokens.cream.copy(alpha = 0.7f),
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The queue card and its trailing spacer appear only when there is at least one entry,
            // so an empty queue leaves no gap.
            if (upNext.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(VinylTokens.cardRadius))
                        .background(VinylTokens.surface, RoundedCornerShape(VinylTokens.cardRadius))
                        .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(VinylTokens.cardRadius))
                        .padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "UP NEXT • QUEUE",
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 2.sp,
                        ),
                        color = VinylTokens.amberText,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // A LazyColumn inside a vertically scrolling parent must have a bounded
                    // maximum height, or Compose throws at measure time. heightIn(max = 300.dp)
                    // supplies that bound.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 300.dp),
                        verticalArrangement = Arrangement.spacedBy(VinylTokens.QueueCardGap),
                    ) {
                        // upNext starts at currentIndex, so index 0 is always the playing track.
                        // It gets the amber background, black text and the "NOW" suffix.
                        itemsIndexed(upNext) { index, song ->
                            val isCurrent = index == 0
                            val bg = if (isCurrent) VinylTokens.amber else VinylTokens.surface
                            val titleColor = if (isCurrent) Color.Black else VinylTokens.cream
                            val subtitleColor = if (isCurrent) Color.Black.copy(alpha = 0.75f) else VinylTokens.muted

                            // The current row's border is the same amber as its fill, so it looks
                            // borderless. Other rows get cardBorder to separate them from the card
                            // surface.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(VinylTokens.cardRadius))
                                    .background(bg, RoundedCornerShape(VinylTokens.cardRadius))
                                    .then(
                                        if (isCurrent) {
                                            Modifier.border(
                                                1.dp,
                                                VinylTokens.amber,
                                                RoundedCornerShape(VinylTokens.cardRadius),
                                            )
                                        } else {
                                            Modifier.border(
                                                1.dp,
                                                VinylTokens.cardBorder,
                                                RoundedCornerShape(VinylTokens.cardRadius),
                                            )
                                        },
                                    )
                                    .padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Column(
                                    modifier = Modifier.weight(1f),
                                ) {
                                    Text(
                                        text = song.title,
                                        color = titleColor,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        style = MaterialTheme.typography.bodyMedium.copy(
                                            fontWeight = FontWeight.SemiBold,
                                        ),
                                    )
                                    Text(
                                        text = if (isCurrent) {
                                            "${song.artist} • NOW"
                                        } else {
                                            song.artist
                                        },
                                        color = subtitleColor,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
            // Each of the five chips has weight 1, so they split the row into equal widths
            // regardless of label length.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                VinylToolChip(
                    label = "Queue",
                    icon = Icons.AutoMirrored.Filled.QueueMusic,
                    onAction = callbacks.onOpenQueue,
                    modifier = Modifier.weight(1f),
                )
                VinylToolChip(
                    label = "Lyrics",
                    icon = Icons.Filled.MusicNote,
                    onAction = callbacks.onOpenLyrics,
                    modifier = Modifier.weight(1f),
                )
                // Labels follow the download status, with null meaning no download record. Because
                // the when covers null and every DownloadStatus value used here, it needs no else
                // branch. Queued and downloading share the label "Saving".
                VinylToolChip(
                    label = when (state.downloadState?.status) {
                        null -> "Download"
                        DownloadStatus.COMPLETED -> "Saved"
                        DownloadStatus.DOWNLOADING,
                        DownloadStatus.QUEUED,
                        -> "Saving"

                        DownloadStatus.PAUSED -> "Paused"
                        DownloadStatus.FAILED -> "Retry"
                    },
                    icon = when (state.downloadState?.status) {
                        DownloadStatus.COMPLETED -> Icons.Filled.DownloadDone
                        DownloadStatus.DOWNLOADING,
                        DownloadStatus.QUEUED,
                        -> Icons.Filled.Downloading

                        else -> Icons.Filled.Download
                    },
                    onAction = callbacks.onDownloadAction,
                    modifier = Modifier.weight(1f),
                )
                VinylToolChip(
                    label = "Timer",
                    icon = Icons.Filled.Timer,
                    onAction = callbacks.onOpenTimer,
                    modifier = Modifier.weight(1f),
                )
                VinylToolChip(
                    label = "EQ",
                    icon = Icons.Filled.Equalizer,
                    onAction = callbacks.onOpenEq,
                    modifier = Modifier.weight(1f),
                )
            }
            // The volume slider is optional and takes no callback from this screen.
            if (state.showVolumeSlider) {
                Spacer(modifier = Modifier.height(8.dp))
                VolumeSlider(
                    iconTint = VinylTokens.cream,
                    accent = VinylTokens.amber,
                )
            }
            // The codec line, with its spacer, is shown only when a label is present.
            state.codecLabel?.let {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = VinylTokens.cream.copy(alpha = 0.7f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * An icon stacked over a one-line label inside a bordered, rounded tile. Its width comes from the
 * caller's modifier. clip comes before clickable so the ripple respects the corners, and the
 * padding is applied after clickable so the padded area also responds to taps.
 */
@Composable
private fun VinylToolChip(
    label: String,
    icon: ImageVector,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(VinylTokens.surface, RoundedCornerShape(12.dp))
            .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onAction)
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description; the label text below names the action for
        // accessibility.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = VinylTokens.amber,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = label,
            color = VinylTokens.cream,
            style = MaterialTheme.typography.bodySmall.copy(
                fontWeight = FontWeight.SemiBold,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
