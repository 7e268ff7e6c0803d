/*
 * Draws a full-screen cassette-styled player from a PlayerStyleState snapshot and forwards every
 * user action to the matching PlayerStyleCallbacks lambda, keeping no playback logic of its own.
 * The only local state is a reel angle driven by a coroutine while playback runs and a nullable
 * scrub fraction held while the seek slider is dragged. CassettePlayerStyle stacks a background,
 * an art-colored tint and one scrolling column of header, tape, title, seek bar, upcoming tracks,
 * transport, mode toggles and tool chips. CassetteToolChip builds each equal-width chip in the
 * bottom row.
 */
package com.cymevio.verieon.ui.cassette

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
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
import com.cymevio.verieon.ui.common.formatDuration
import com.cymevio.verieon.ui.player.AbLoopRow
import com.cymevio.verieon.ui.player.PlaybackErrorBlock
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.VolumeSlider
import com.cymevio.verieon.ui.player.formatTime
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Returns the current reel angle in degrees, advancing one full turn every
 * CassetteTokens.ReelSpinMs while isPlaying is true and holding still otherwise.
 */
@Composable
private fun cassetteReelRotation(isPlaying: Boolean): Float {
    // Remembered so the angle survives recomposition; when playback stops and resumes, the reels
    // continue from the angle where they stopped instead of jumping back to zero.
    val rotation = remember { Animatable(0f) }
    // Keyed on isPlaying, so each change cancels the running loop and starts a new effect;
    // cancelling a playing loop stops the in-flight animateTo and leaves the value where it was.
    LaunchedEffect(isPlaying) {
        // When paused the effect ends at once, so nothing moves until isPlaying turns true again.
        if (!isPlaying) return@LaunchedEffect
        // Runs until the effect is cancelled; animateTo suspends for a full turn, so each pass
        // takes one spin period.
        while (true) {
            // Targets the current angle plus 360 with linear easing, giving constant speed with no
            // slowdown at the end of each turn.
            rotation.animateTo(
                rotation.value + 360f,
                animationSpec = tween(CassetteTokens.ReelSpinMs, easing = LinearEasing),
            )
            // Folds the angle back into 0–360 after each turn so it does not grow without bound;
            // for example, 450 snaps to 90, which looks identical on screen.
            rotation.snapTo(rotation.value % 360f)
        }
    }
    // Reading the value here makes every caller recompose on each animation frame while the reels
    // turn.
    return rotation.value
}

// ── Main composable ──────────────────────────────────────────────────────

@Composable
fun CassettePlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    // The track shown in the header comes from state, while the track list below is taken from the
    // queue.
    val track = state.track
    // Negative durations are treated as zero so the division and the seek math below never work
    // with a negative length.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // Fraction of the track already played, clamped to 0..1; for example, 30,000 ms of 120,000 ms
    // gives 0.25, and a position past the end gives 1.
    val progress = if (durationMs > 0L) {
        (state.positionMs.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)
    } else {
        // An unknown or zero duration would divide by zero, so the bar stays empty instead.
        0f
    }
    // Called on every composition so the reel angle follows state.isPlaying; the angle is passed
    // to CassetteTape below.
    val reelRotation = cassetteReelRotation(state.isPlaying)

    // Non-null only while the user drags the seek slider; it holds the drag fraction so that
    // position updates do not move the thumb under the finger.
    var scrubPosition by remember { mutableStateOf<Float?>(null) }

    // Children are stacked in order: base color, art tint, then the scrolling content on top.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Base background
        Box(Modifier.fillMaxSize().background(CassetteTokens.background))
        // Color tint from art
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colorStops = *arrayOf(
                            0.0f to state.artColor.copy(alpha = 0.20f),
                            0.45f to state.artColor.copy(alpha = 0.06f),
                            1.0f to Color.Transparent,
                        ),
                    ),
                ),
        )

        // Remembered so the scroll offset of the column survives recomposition.
        val scrollState = rememberScrollState()
        val queue = state.queue
        val currentIndex = state.currentIndex
        // Holds the current track plus up to five that follow it, recomputed only when the queue
        // or index changes; an index at or past the end yields an empty list and hides the card,
        // and a negative index would make drop throw.
        val cassetteTrackList = remember(queue, currentIndex) {
            queue.drop(currentIndex).take(6)
        }

        // The whole body scrolls vertically, so content taller than the screen stays reachable.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = DesignTokens.screenPadding)
                .padding(top = 8.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // ── Header ────────────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(CassetteTokens.orange, RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The header is a single row: back on the left, a title that takes the remaining
                // width through weight, and the like toggle on the right.
                IconButton(onClick = callbacks.onBack) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        tint = CassetteTokens.cream,
                    )
                }
                // Weight 1 lets the title fill the space between the two buttons, so centered text
                // sits midway between them.
                Text(
                    "MIXTAPE PLAYER",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Black,
                        letterSpacing = 2.sp,
                    ),
                    color = CassetteTokens.cream,
                    textAlign = TextAlign.Center,
                )
                // Icon and content description both follow state.isLiked, so the button names the
                // action a tap will take.
                IconButton(onClick = callbacks.onToggleLike) {
                    Icon(
                        if (state.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = if (state.isLiked) "Unlike" else "Like",
                        tint = CassetteTokens.cream,
                    )
                }
            }
            // Fixed 16 dp gap between header and tape.
            Spacer(Modifier.height(16.dp))

            // ── Cassette tape ─────────────────────────────────────────────
            CassetteTape(
                "SIDE A",
                reelRotation,
                Modifier.fillMaxWidth(),
            )
            // Fixed 16 dp gap between tape and track title.
            Spacer(Modifier.height(16.dp))

            // ── Track title ───────────────────────────────────────────────
            Text(
                track.title.uppercase(),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Black,
                    fontSize = 32.sp,
                    letterSpacing = 1.sp,
                ),
                color = CassetteTokens.orangeText,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Artist line is limited to one line and ellipsized, while the title above may use two
            // lines.
            Text(
                track.artist,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge,
                color = CassetteTokens.cream.copy(alpha = 0.85f),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Small gap before the seek slider.
            Spacer(Modifier.height(8.dp))

            // ── Seek bar ──────────────────────────────────────────────────
            Slider(
                value = scrubPosition ?: progress,
                onValueChange = { scrubPosition = it },
                onValueChangeFinished = {
                    scrubPosition?.let { callbacks.onSeekTo((durationMs * it).toLong()) }
                    scrubPosition = null
                },
                modifier = Modifier.fillMaxWidth(),
                colors = SliderDefaults.colors(
                    thumbColor = CassetteTokens.orange,
                    activeTrackColor = CassetteTokens.orange,
                    inactiveTrackColor = Color.White.copy(alpha = 0.2f),
                ),
            )
            // Elapsed time on the left, fixed label in the middle through weight, total duration
            // on the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Monospace keeps the digits from shifting width as the time ticks.
                Text(
                    formatTime(state.positionMs),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontFamily = FontFamily.Monospace,
                    ),
                    color = CassetteTokens.cream.copy(alpha = 0.85f),
                )
                // Weight 1 makes the label fill the gap, so it stays centered between the two
                // times.
                Text(
                    "NOW PLAYING • SIDE A",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontFamily = FontFamily.Monospace,
                        fontWeight = FontWeight.Bold,
                    ),
                    color = CassetteTokens.orangeText,
                    textAlign = TextAlign.Center,
                )
                // Shows the clamped duration, so a negative value from state displays as zero.
                Text(
                    formatTime(durationMs),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontFamily = FontFamily.Monospace,
                    ),
                    color = CassetteTokens.cream.copy(alpha = 0.85f),
                )
            }

            // Receives the full state and callbacks along with a fixed color for this style.
            PlaybackErrorBlock(
                state,
                callbacks,
                Color(0xFFFF8A80),
            )
            // Only the loop portion of state is passed, along with muted and accent colors from
            // the cassette palette.
            AbLoopRow(
                state.abLoop,
                callbacks,
                CassetteTokens.cream.copy(alpha = 0.75f),
                CassetteTokens.orangeText,
            )
            // Spacing before the track list, which may be absent.
            Spacer(Modifier.height(12.dp))

            // ── Track List card ───────────────────────────────────────────
            if (cassetteTrackList.isNotEmpty()) {
                // A bordered card listing the current and upcoming tracks; it is omitted entirely
                // when the list is empty.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = CassetteTokens.dashedBorder,
                            shape = RoundedCornerShape(CassetteTokens.cardRadius),
                        )
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Fixed heading text; it does not depend on the queue.
                    Text(
                        "TRACK LIST • MIXTAPE VOL. 02",
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold,
                        ),
                        color = CassetteTokens.orangeText,
                    )
                    // Gap between heading and the first row.
                    Spacer(Modifier.height(8.dp))
                    // Tracks
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // idx counts from zero inside the trimmed list, so idx 0 is always the
                        // current track.
                        cassetteTrackList.forEachIndexed { idx, t ->
                            val isCurrent = idx == 0
                            // The whole row, padding included, is the tap target, because
                            // clickable comes before padding.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Maps the trimmed list position back to a queue index;
                                        // for example, with currentIndex 4, tapping the third row
                                        // (idx 2) asks to play queue index 6.
                                        callbacks.onPlayQueueAt(state.currentIndex + idx)
                                    }
                                    .padding(vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                            ) {
                                // Numbers restart at 1 for the current track rather than showing
                                // the queue position; the fixed 28 dp width keeps titles aligned
                                // across rows.
                                Text(
                                    "${idx + 1}.",
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        fontFamily = FontFamily.Monospace,
                                        fontWeight = FontWeight.Bold,
                                    ),
                                    color = if (isCurrent) CassetteTokens.orangeText
                                    else CassetteTokens.cream.copy(alpha = 0.7f),
                                    modifier = Modifier.width(28.dp),
                                )
                                // Weight 1 gives the title column the space left over after the
                                // number and the optional duration.
                                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    // Current track uses the heaviest weight and accent color,
                                    // others a lighter weight in cream.
                                    Text(
                                        t.title.uppercase(),
                                        style = MaterialTheme.typography.bodyLarge.copy(
                                            fontWeight = if (isCurrent) FontWeight.Black else FontWeight.SemiBold,
                                        ),
                                        color = if (isCurrent) CassetteTokens.orangeText else CassetteTokens.cream,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                    // A blank artist leaves no empty second line, so that row is
                                    // one line shorter.
                                    if (t.artist.isNotBlank()) {
                                        Text(
                                            t.artist,
                                            style = MaterialTheme.typography.bodySmall,
                                            color = CassetteTokens.cream.copy(alpha = 0.7f),
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                        )
                                    }
                                }
                                // Tracks with no known length show neither spacer nor duration.
                                t.durationSeconds?.let { dur ->
                                    Spacer(Modifier.width(8.dp))
                                    // durationSeconds is widened to Long for formatDuration.
                                    Text(
                                        formatDuration(dur.toLong()),
                                        style = MaterialTheme.typography.bodyMedium.copy(
                                            fontFamily = FontFamily.Monospace,
                                        ),
                                        color = CassetteTokens.cream.copy(alpha = 0.85f),
                                    )
                                }
                            }
                            // Divider goes only between rows; the last row has none, so a
                            // single-track list shows no line.
                            if (idx < cassetteTrackList.lastIndex) {
                                // One pixel-thin line at half the border alpha to separate rows.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp)
                                        .background(CassetteTokens.dashedBorder.copy(alpha = 0.5f)),
                                )
                            }
                        }
                    }
                }
                // Spacing sits inside the if, so a hidden card leaves no extra gap before the
                // transport row.
                Spacer(Modifier.height(16.dp))
            }

            // ── Transport ────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Previous
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape)
                        .background(CassetteTokens.orange, CircleShape)
                        .border(1.dp, CassetteTokens.cream.copy(alpha = 0.4f), CircleShape)
                        .clickable(onClick = callbacks.onPrevious),
                    contentAlignment = Alignment.Center,
                ) {
                    // Previous and Next use 64 dp circles with 32 dp icons; Play/Pause is larger,
                    // at 80 dp with a 44 dp icon.
                    Icon(
                        Icons.Filled.SkipPrevious,
                        contentDescription = "Previous",
                        tint = CassetteTokens.cream,
                        modifier = Modifier.size(32.dp),
                    )
                }
                // Play / Pause — larger
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .shadow(12.dp, CircleShape)
                        .clip(CircleShape)
                        .background(CassetteTokens.orange, CircleShape)
                        .border(2.dp, CassetteTokens.cream.copy(alpha = 0.4f), CircleShape)
                        .clickable(onClick = callbacks.onTogglePlayPause),
                    contentAlignment = Alignment.Center,
                ) {
                    // Icon and description follow state.isPlaying, so the button shows the action
                    // a tap will take.
                    Icon(
                        if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (state.isPlaying) "Pause" else "Play",
                        tint = CassetteTokens.cream,
                        modifier = Modifier.size(44.dp),
                    )
                }
                // Next
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape)
                        .background(CassetteTokens.orange, CircleShape)
                        .border(1.dp, CassetteTokens.cream.copy(alpha = 0.4f), CircleShape)
                        .clickable(onClick = callbacks.onNext),
                    contentAlignment = Alignment.Center,
                ) {
                    // Mirrors the Previous button except for icon and callback.
                    Icon(
                        Icons.Filled.SkipNext,
                        contentDescription = "Next",
                        tint = CassetteTokens.cream,
                        modifier = Modifier.size(32.dp),
                    )
                }
            }
            // Gap between transport and the mode toggles.
            Spacer(Modifier.height(8.dp))

            // ── Shuffle / Repeat row ──────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // SHUFFLE
                Row(
                    modifier = Modifier.clickable(onClick = callbacks.onToggleShuffle),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // No content description, since the SHUFFLE text beside it labels the same
                    // clickable row.
                    Icon(
                        Icons.Filled.Shuffle,
                        contentDescription = null,
                        tint = if (state.shuffleEnabled) CassetteTokens.orange
                        else CassetteTokens.cream.copy(alpha = 0.7f),
                        modifier = Modifier.size(20.dp),
                    )
                    // Fixed gap between icon and label.
                    Spacer(Modifier.width(8.dp))
                    // Label and icon switch to the accent color together when shuffle is on.
                    Text(
                        "SHUFFLE",
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 2.sp,
                        ),
                        color = if (state.shuffleEnabled) CassetteTokens.orangeText
                        else CassetteTokens.cream.copy(alpha = 0.7f),
                    )
                }
                // Fixed 32 dp gap keeps the two toggles apart around the center.
                Spacer(Modifier.width(32.dp))
                // REPEAT
                Row(
                    modifier = Modifier.clickable(onClick = callbacks.onCycleRepeatMode),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The one-track icon appears only for RepeatMode.ONE; any mode other than OFF
                    // turns icon and label orange.
                    Icon(
                        if (state.repeatMode == RepeatMode.ONE) Icons.Filled.RepeatOne else Icons.Filled.Repeat,
                        contentDescription = null,
                        tint = if (state.repeatMode != RepeatMode.OFF) CassetteTokens.orange
                        else CassetteTokens.cream.copy(alpha = 0.7f),
                        modifier = Modifier.size(20.dp),
                    )
                    // Same spacing as the shuffle toggle, so the two look matched.
                    Spacer(Modifier.width(8.dp))
                    // Repeat text stays the same for every mode; only its color changes.
                    Text(
                        "REPEAT",
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 2.sp,
                        ),
                        color = if (state.repeatMode != RepeatMode.OFF) CassetteTokens.orangeText
                        else CassetteTokens.cream.copy(alpha = 0.7f),
                    )
                }
            }
            // Gap before the tool chip row.
            Spacer(Modifier.height(16.dp))

            // ── Tool chips ────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Every chip gets weight 1, so the five share the width equally no matter how long
                // their labels are.
                CassetteToolChip(
                    label = "Queue",
                    icon = Icons.AutoMirrored.Filled.QueueMusic,
                    onAction = callbacks.onOpenQueue,
                    modifier = Modifier.weight(1f),
                )
                // Opens lyrics through the callback; no lyric state is read here.
                CassetteToolChip(
                    label = "Lyrics",
                    icon = Icons.Filled.MusicNote,
                    onAction = callbacks.onOpenLyrics,
                    modifier = Modifier.weight(1f),
                )
                // Label and icon both come from the download status, while one callback handles
                // every status.
                CassetteToolChip(
                    label = when (state.downloadState?.status) {
                        // No download record yet offers a fresh download.
                        null -> "Download"
                        // Queued and in-progress downloads share one label.
                        DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING -> "Saving"
                        // A paused download is labeled separately from one in progress.
                        DownloadStatus.PAUSED -> "Paused"
                        // Finished downloads show the done icon below.
                        DownloadStatus.COMPLETED -> "Saved"
                        // A failed download offers a retry, with the plain download icon.
                        DownloadStatus.FAILED -> "Retry"
                    },
                    icon = when (state.downloadState?.status) {
                        // Paused, failed and no-record states all fall through to the plain
                        // download icon.
                        DownloadStatus.COMPLETED -> Icons.Filled.DownloadDone
                        // Uses the same grouping as the label, so these two states look the same.
                        DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING -> Icons.Filled.Downloading
                        else -> Icons.Filled.Download
                    },
                    onAction = callbacks.onDownloadAction,
                    modifier = Modifier.weight(1f),
                )
                // Opens the timer through the callback; no timer state is read here.
                CassetteToolChip(
                    label = "Timer",
                    icon = Icons.Filled.Timer,
                    onAction = callbacks.onOpenTimer,
                    modifier = Modifier.weight(1f),
                )
                // Last chip; like the others it only forwards the tap.
                CassetteToolChip(
                    label = "EQ",
                    icon = Icons.Filled.Equalizer,
                    onAction = callbacks.onOpenEq,
                    modifier = Modifier.weight(1f),
                )
            }

            // The volume slider and its spacer appear only when state asks for them.
            if (state.showVolumeSlider) {
                // Spacer inside the if, so no gap is left when the slider is hidden.
                Spacer(Modifier.height(8.dp))
                // Receives only colors; its level is not taken from this state.
                VolumeSlider(
                    CassetteTokens.cream,
                    CassetteTokens.orange,
                )
            }
            // The codec line and its spacer appear only when a label is present.
            state.codecLabel?.let { codec ->
                Spacer(Modifier.height(8.dp))
                // Centered, muted small text at the bottom of the column.
                Text(
                    codec,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodySmall,
                    color = CassetteTokens.cream.copy(alpha = 0.7f),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Draws one chip as an icon above a single-line label on a rounded, bordered surface that runs
 * onAction when tapped.
 */
@Composable
private fun CassetteToolChip(
    label: String,
    icon: ImageVector,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: clip comes before background and clickable so the fill and tap
    // ripple stay inside the rounded shape, and clickable comes before padding so the padded area
    // is also tappable.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(CassetteTokens.surface, RoundedCornerShape(12.dp))
            .border(1.dp, CassetteTokens.cardBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onAction)
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // No content description, since the label below names the chip.
        Icon(icon, contentDescription = null, tint = CassetteTokens.orange, modifier = Modifier.size(22.dp))
        // Small fixed gap between icon and label.
        Spacer(Modifier.height(4.dp))
        // One line with ellipsis, since each chip gets only a fifth of the row and longer labels
        // are cut off.
        Text(
            label,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
            color = CassetteTokens.cream,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
