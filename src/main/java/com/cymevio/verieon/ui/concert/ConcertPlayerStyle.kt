/*
 * Draws a full-screen concert-style now-playing screen from a PlayerStyleState snapshot and
 * reports every user action through PlayerStyleCallbacks. The only state it keeps is a local scrub
 * fraction. ConcertPlayerStyle stacks four layers, painted in order so each later one covers the
 * earlier: a dark fill, a Canvas of stage beams, a scrolling column of controls, and a crowd strip
 * pinned to the bottom. Playback position and duration become a 0..1 fraction that drives
 * ConcertDottedProgress, which sends drag fractions back up to this screen and seek times out to
 * callbacks.onSeekTo. ConcertPlayRing, ConcertToolChip and ConcertCrowdStrip only draw; they take
 * values and click lambdas and hold no state.
 */
package com.cymevio.verieon.ui.concert

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Timer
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.ui.player.AbLoopRow
import com.cymevio.verieon.ui.player.PlaybackErrorBlock
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.VolumeSlider
import com.cymevio.verieon.ui.player.formatTime
import com.cymevio.verieon.ui.player.seekBarGestures
import com.cymevio.verieon.ui.theme.DesignTokens
import kotlin.math.roundToInt

/**
 * Concert Player — full-bleed dark stage canvas with:
 * - LIVE • CONCERT MODE red dot and label at top
 * - Framed poster (rounded corners) as hero element
 * - ALL-CAPS title + amber artist
 * - Dotted progress bar (evenly-spaced dots, amber filled + white unfilled)
 * - 3 prominent controls: prev · big spotlight play ring · next
 * - Bottom crowd silhouette strip
 */
private const val POSTER_HEIGHT_DP = 320

/**
 * Reads state and never changes it. Every tap only calls a callback, so a liked heart, a shuffle
 * tint or a play icon changes only after the caller recomposes this screen with a new state.
 */
@Composable
fun ConcertPlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    val track = state.track
    // Negative durations are clamped to 0, so the division below and the right-hand time label
    // never see a negative total.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // Gives the fraction played, clamped to 0..1. For example, 30000 ms of 120000 ms gives 0.25, a
    // position past the end gives 1, and a zero duration gives 0 instead of dividing by zero.
    val progress = if (durationMs > 0L) {
        (state.positionMs.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)
    } else 0f
    // Kept only in this composition. Null means the bar follows playback; a non-null value is the
    // 0..1 position reported by the seek bar's onScrub.
    var scrubFraction by remember { mutableStateOf<Float?>(null) }
    // Whenever a scrub value is held, it wins over the player's position for the dots.
    val displayedProgress = scrubFraction ?: progress
    // Turns the scrub fraction into a time for the left label; for example, 0.5 of 200000 ms shows
    // 100000 ms. With no scrub value, the raw state position is shown, unclamped.
    val displayedPositionMs = scrubFraction?.let { (durationMs * it).toLong() } ?: state.positionMs

    // BoxWithConstraints supplies maxHeight for the poster. For example, 800dp leaves 800 − 564 =
    // 236dp, 900dp reaches the 320dp cap, and 600dp is raised to the 160dp floor. The column's
    // bottom padding adds crowdStripHeight so its last row can scroll clear of the strip painted
    // over it.
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // Poster height follows the available height, kept between 160dp and 320dp.
        val posterHeight = (maxHeight - 564.dp).coerceIn(160.dp, POSTER_HEIGHT_DP.dp)
        // Solid stage background
        Box(modifier = Modifier.fillMaxSize().background(ConcertTokens.background))
        // Beam overlays: two soft amber/purple trapezoids on top of the dark fill
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Beam corners are fractions of the canvas size, so both shapes scale with any screen.
            val w = size.width
            val h = size.height
            // Left amber beam
            val amberPath = androidx.compose.ui.graphics.Path().apply {
                // The amber beam is 6%–20% of the width at the top edge. It widens to 28%–52% at
                // 72% of the height, slanting toward the centre.
                moveTo(w * 0.06f, 0f)
                lineTo(w * 0.20f, 0f)
                lineTo(w * 0.52f, h * 0.72f)
                lineTo(w * 0.28f, h * 0.72f)
                close()
            }
            drawPath(amberPath, color = ConcertTokens.amber.copy(alpha = 0.16f))
            // Right purple beam
            val purplePath = androidx.compose.ui.graphics.Path().apply {
                // Mirrors the amber beam from the right: 80%–94% at the top and 48%–72% at 72%
                // height. The two beams overlap between 48% and 52% near their lower ends, where
                // their 16% tints add up.
                moveTo(w * 0.80f, 0f)
                lineTo(w * 0.94f, 0f)
                lineTo(w * 0.72f, h * 0.72f)
                lineTo(w * 0.48f, h * 0.72f)
                close()
            }
            // The wash that follows tints the top with the artwork colour at 20% alpha and fades
            // to transparent by 45% of the height. Because drawRect is given no size, it covers
            // the whole canvas.
            drawPath(purplePath, color = ConcertTokens.purpleBeam.copy(alpha = 0.16f))
            // art-tint top wash
            drawRect(
                brush = Brush.verticalGradient(
                    0f to state.artColor.copy(alpha = 0.20f),
                    0.45f to Color.Transparent,
                ),
            )
        }

        // ── Scrollable content ──
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DesignTokens.screenPadding)
                .padding(top = 8.dp, bottom = 8.dp + ConcertTokens.crowdStripHeight),
        ) {
            // ── Top bar ────────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Back and Like sit at the two ends of the row.
                IconButton(onClick = callbacks.onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                }
                // weight(1f) gives the title all the width the two icon buttons leave. Because
                // both buttons are the same size, the centred text lands in the middle of the row.
                Text(
                    text = "Now Playing",
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = Color.White,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                )
                // Both the heart shape and its tint switch on state.isLiked: a filled heart in a
                // fixed colour when liked, a white outline otherwise.
                IconButton(onClick = callbacks.onToggleLike) {
                    Icon(
                        imageVector = if (state.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = "Like",
                        tint = if (state.isLiked) Color(0xFFE53935) else Color.White,
                    )
                }
            }

            // ── LIVE • CONCERT MODE label ──────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Clip and background both use CircleShape, which makes an 8dp round dot beside
                // the label.
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(ConcertTokens.red, CircleShape),
                )
                Spacer(Modifier.size(8.dp))
                Text(
                    text = "LIVE • CONCERT MODE",
                    style = MaterialTheme.typography.labelLarge.copy(
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp,
                    ),
                    color = ConcertTokens.redText,
                )
            }

            Spacer(Modifier.height(12.dp))

            // ── Poster in a gold frame ─────────────────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(posterHeight),
                contentAlignment = Alignment.Center,
            ) {
                // gold frame behind the poster
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.86f)
                        .height(posterHeight)
                        .shadow(16.dp, RoundedCornerShape(ConcertTokens.playerPosterRadius))
                        .clip(RoundedCornerShape(ConcertTokens.playerPosterRadius))
                        .background(
                            ConcertTokens.goldFrame,
                            RoundedCornerShape(ConcertTokens.playerPosterRadius),
                        )
                        .padding(6.dp),
                ) {
                    // inner thin cream stroke
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(1.dp, ConcertTokens.cream.copy(alpha = 0.7f), RoundedCornerShape(8.dp))
                            .padding(3.dp),
                    ) {
                        // Coil loads state.hiresArtworkUrl into a frame 86% of the row's width.
                        // The image sits inside 6dp of gold padding and a further 3dp inside the
                        // cream stroke. Crop fills that space and trims the overflow, and the 8dp
                        // clip matches the stroke's corners. The frame's shadow is applied before
                        // its clip, so the shadow is not cut off.
                        AsyncImage(
                            model = state.hiresArtworkUrl,
                            contentDescription = "Album artwork for ${track.title}",
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }

            Spacer(Modifier.height(12.dp))

            // ── ALL-CAPS title ─────────────────────────────────────────────
            Text(
                text = track.title.uppercase(),
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Black,
                    fontSize = 30.sp,
                    letterSpacing = 1.sp,
                ),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )

            // The artist is shown in amber with its case unchanged, on one line with an ellipsis,
            // like the title.
            Text(
                text = track.artist,
                style = MaterialTheme.typography.bodyMedium,
                color = ConcertTokens.amberText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(12.dp))

            // ── Dotted progress bar ────────────────────────────────────────
            ConcertDottedProgress(
                progress = displayedProgress,
                durationMs = durationMs,
                onScrub = { scrubFraction = it },
                onSeekTo = callbacks.onSeekTo,
                modifier = Modifier.fillMaxWidth(),
            )
            // These labels sit under the two ends of the seek bar: the left follows the displayed
            // position, the right the clamped duration.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Because this receives the displayed position, it previews the target time while
                // a scrub value is held.
                Text(
                    text = formatTime(displayedPositionMs),
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                    color = Color.White.copy(alpha = 0.85f),
                )
                Text(
                    text = formatTime(durationMs),
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                    color = Color.White.copy(alpha = 0.85f),
                )
            }

            // Passes the whole state and callbacks plus a colour for this style. What appears, if
            // anything, is decided inside PlaybackErrorBlock.
            PlaybackErrorBlock(
                state,
                callbacks,
                Color(0xFFFF8A80),
            )
            // The A/B loop row gets only the abLoop part of the state, with a tint and accent
            // taken from this style's palette.
            AbLoopRow(
                state = state.abLoop,
                callbacks = callbacks,
                tint = Color.White.copy(alpha = 0.75f),
                accent = ConcertTokens.amberText,
            )

            // Shuffle + repeat row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The shuffle tint mirrors state.shuffleEnabled: amber when on, dimmed white when
                // off.
                IconButton(onClick = callbacks.onToggleShuffle) {
                    Icon(
                        Icons.Filled.Shuffle,
                        contentDescription = "Shuffle",
                        tint = if (state.shuffleEnabled) ConcertTokens.amber else Color.White.copy(alpha = 0.7f),
                        modifier = Modifier.size(20.dp),
                    )
                }
                // RepeatIcon draws from the full state. The tap only asks the caller to move to
                // the next repeat mode.
                IconButton(onClick = callbacks.onCycleRepeatMode) {
                    concertPlayerStyleRepeatIcon(state)()
                }
            }

            // ── 3 prominent controls: prev · big play · next ───────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Previous
                IconButton(
                    onClick = callbacks.onPrevious,
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(ConcertTokens.surface, CircleShape)
                        .border(1.dp, ConcertTokens.cardBorder, CircleShape),
                ) {
                    // Both 56dp skip buttons clip, paint a surface disc and draw a 1dp border, all
                    // with CircleShape, so the button and its press feedback stay round.
                    Icon(
                        Icons.Filled.SkipPrevious,
                        contentDescription = "Previous",
                        tint = Color.White,
                        modifier = Modifier.size(28.dp),
                    )
                }

                // Big play ring with amber spotlight halo (pulses when playing)
                ConcertPlayRing(
                    isPlaying = state.isPlaying,
                    onToggle = callbacks.onTogglePlayPause,
                )

                // Next
                IconButton(
                    onClick = callbacks.onNext,
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(ConcertTokens.surface, CircleShape)
                        .border(1.dp, ConcertTokens.cardBorder, CircleShape),
                ) {
                    Icon(
                        Icons.Filled.SkipNext,
                        contentDescription = "Next",
                        tint = Color.White,
                        modifier = Modifier.size(28.dp),
                    )
                }
            }

            // ── Quick tool row (scales across full width) ──────────────────
            Spacer(Modifier.height(12.dp))
            // Five chips each take weight 1 after four 8dp gaps. On a 360dp-wide row that gives
            // (360 − 32) / 5 = 65.6dp per chip.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                    ConcertToolChip("Queue", Icons.AutoMirrored.Filled.QueueMusic, callbacks.onOpenQueue, Modifier.weight(1f))
                    ConcertToolChip("Lyrics", Icons.Filled.MusicNote, callbacks.onOpenLyrics, Modifier.weight(1f))
                    // This when has no else branch, so it must list null and every DownloadStatus
                    // value. A new status will not compile until it gets a label here. Queued and
                    // downloading share the label "Saving".
                    val downloadLabel = when (state.downloadState?.status) {
                        null -> "Download"
                        DownloadStatus.COMPLETED -> "Saved"
                        DownloadStatus.DOWNLOADING, DownloadStatus.QUEUED -> "Saving"
                        DownloadStatus.PAUSED -> "Paused"
                        DownloadStatus.FAILED -> "Retry"
                    }
                    // Only completed and in-progress downloads get their own icons. Paused, failed
                    // and no download at all fall back to the plain download icon.
                    val downloadIcon = when (state.downloadState?.status) {
                        DownloadStatus.COMPLETED -> Icons.Filled.DownloadDone
                        DownloadStatus.DOWNLOADING, DownloadStatus.QUEUED -> Icons.Filled.Downloading
                        else -> Icons.Filled.Download
                    }
                    // Every status calls the same onDownloadAction; the caller decides what a tap
                    // means for each one.
                    ConcertToolChip(downloadLabel, downloadIcon, callbacks.onDownloadAction, Modifier.weight(1f))
                    ConcertToolChip("Timer", Icons.Filled.Timer, callbacks.onOpenTimer, Modifier.weight(1f))
                    ConcertToolChip("EQ", Icons.Filled.Equalizer, callbacks.onOpenEq, Modifier.weight(1f))
            }

            // The slider is added only when the state asks for it, and this screen passes it
            // colours only, no value or callback.
            if (state.showVolumeSlider) {
                Spacer(Modifier.height(8.dp))
                VolumeSlider(
                    iconTint = Color.White,
                    accent = ConcertTokens.amber,
                )
            }

            // When codecLabel is null, the whole block is left out, including its spacer.
            state.codecLabel?.let { label ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
            }
        }

        // ── Crowd silhouette strip pinned to bottom edge ───────────────────
        ConcertCrowdStrip(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(ConcertTokens.crowdStripHeight),
        )
    } // BoxWithConstraints
}

/**
 * Dotted progress bar: evenly spaced amber dots for the filled portion,
 * dim-white dots for the remaining portion.
 */
@Composable
private fun ConcertDottedProgress(
    progress: Float,
    durationMs: Long,
    onScrub: (Float?) -> Unit,
    onSeekTo: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Density converts the 10dp gap into pixels, so the dot count can be computed from the
    // measured width before drawing.
    val density = LocalDensity.current
    // Touch handling goes to seekBarGestures along with the duration and both callbacks. This
    // function itself only draws, from the progress it is given.
    BoxWithConstraints(
        modifier = modifier
            .height(24.dp)
            .seekBarGestures(
            durationMs = durationMs,
            onScrub = onScrub,
            onSeekTo = onSeekTo,
            ),
    ) {
        // maxWidth is the bar's width after the caller's fillMaxWidth, which is the space the dots
        // are spread across.
        val widthPx = with(density) { maxWidth.toPx() }
        val dotRadiusDp = 3f
        val gapDp = 10f
        val dotGapPx = with(density) { gapDp.dp.toPx() }
        // Uses one dot per 10dp slot, with a minimum of 8. For example, 1000px at density 2.75
        // gives a gap of 27.5px, and 1000 / 27.5 = 36.4 rounds to 36 dots.
        val dotCount = (widthPx / dotGapPx).roundToInt().coerceAtLeast(8)
        // With 36 dots and progress 0.25, 9 dots are lit. A progress of 0 lights none, and 1
        // lights all 36.
        val filledCount = (dotCount * progress).roundToInt()

        Canvas(modifier = Modifier.fillMaxSize()) {
            val radiusPx = dotRadiusDp.dp.toPx()
            val cy = size.height / 2f
            for (i in 0 until dotCount) {
                // Each dot is centred in its slot, so dot i sits (i + 0.5) gaps from the left
                // edge.
                val cx = i * dotGapPx + dotGapPx / 2f
                val color = if (i < filledCount) ConcertTokens.amber else Color.White.copy(alpha = 0.25f)
                // Glow ring on lit dots
                if (i < filledCount) {
                    // The glow is 2.2 times the dot radius (6.6dp around a 3dp dot). It is drawn
                    // before the dot so the solid amber core sits on top of it.
                    drawCircle(
                        color = ConcertTokens.amber.copy(alpha = 0.35f),
                        radius = radiusPx * 2.2f,
                        center = Offset(cx, cy),
                    )
                }
                drawCircle(color = color, radius = radiusPx, center = Offset(cx, cy))
            }
        }
    }
}

/**
 * Big spotlight ring used as the Concert mode play/pause.
 * - Outer glow halo that pulses softly while playing
 * - 3dp amber border ring around a dark inner disc
 * - 40dp play/pause icon
 */
@Composable
private fun ConcertPlayRing(
    isPlaying: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Pulse the halo alpha while playing
    val infinite = rememberInfiniteTransition(label = "concertPlayRing")
    // The transition runs whether or not music is playing. pulse climbs from 0.35 to 0.9 over 1100
    // ms and then back, a 2200 ms round trip, but it is read only while isPlaying is true.
    val pulse by infinite.animateFloat(
        initialValue = 0.35f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1100, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "concertPlayRingPulse",
    )
    // The outer box fixes the control at 96dp. The halo runs along that edge, and the inner ring,
    // sized by playRingSize, is centred inside it.
    Box(
        modifier = modifier.size(96.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Glow ring — pulses while playing, fixed half alpha otherwise
        Box(
            modifier = Modifier
                .size(96.dp)
                .clip(CircleShape)
                .border(2.dp, ConcertTokens.amber.copy(alpha = if (isPlaying) pulse else 0.5f), CircleShape),
        )
        // The ring itself
        Box(
            modifier = Modifier
                .size(ConcertTokens.playRingSize)
                .shadow(16.dp, CircleShape)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.55f), CircleShape)
                .border(3.dp, ConcertTokens.amber, CircleShape)
                .clickable(onClick = onToggle),
            contentAlignment = Alignment.Center,
        ) {
            // The icon shows what a tap would do: pause while playing, play otherwise. Only the
            // inner ring is clickable, not the halo, and its clip comes before clickable so the
            // ripple stays circular.
            Icon(
                imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = if (isPlaying) "Pause" else "Play",
                tint = Color.White,
                modifier = Modifier.size(40.dp),
            )
        }
    }
}

/**
 * Builds a 64dp-tall tappable card with an amber icon over a one-line label. Its width comes from
 * the caller's modifier, here a row weight. The label also serves as the icon's content
 * description, so each chip is announced by its text.
 */
@Composable
private fun ConcertToolChip(
    label: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip comes before clickable, so the press ripple follows the rounded corners. The
    // background and border repeat the same shape so all three line up.
    Box(
        modifier = modifier
            .height(64.dp)
            .clip(RoundedCornerShape(ConcertTokens.cardRadius))
            .background(ConcertTokens.surface, RoundedCornerShape(ConcertTokens.cardRadius))
            .border(1.dp, ConcertTokens.cardBorder, RoundedCornerShape(ConcertTokens.cardRadius))
            .clickable(onClick = onAction),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, contentDescription = label, tint = ConcertTokens.amber, modifier = Modifier.size(22.dp))
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Crowd silhouette along the bottom edge: black heads and shoulders,
 * with a raised arm on every third figure.
 */
@Composable
private fun ConcertCrowdStrip(modifier: Modifier = Modifier) {
    // Every size is a fraction of the strip's width or height, so the crowd stretches with the
    // screen and scales with crowdStripHeight.
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        val headRadius = h * 0.24f
        // Nine figures share the width evenly, so figure i is centred at (i + 0.5) / 9 of the
        // width.
        val cols = 9
        val step = w / cols.toFloat()
        // Each figure is an optional arm, a circle head and rounded-rect shoulders.
        for (i in 0 until cols) {
            // For example, with h = 50px the head radius is 12px and the head is centred 15px from
            // the top. The shoulders are 3.4 radii (40.8px) wide, start at 26px and are h tall, so
            // they run past the strip's lower edge and only their rounded top corners show.
            val cx = step * (i + 0.5f)
            // draw an arm jutting up for some heads
            if (i % 3 == 1) {
                // Figures 1, 4 and 7 raise an arm. It runs from 1.2 radii right of centre at 62%
                // of the height up to 1.9 radii right near the top. The arm is drawn first, so the
                // head and shoulders cover its base.
                drawLine(
                    color = Color.Black,
                    start = Offset(cx + headRadius * 1.2f, h * 0.62f),
                    end = Offset(cx + headRadius * 1.9f, h * 0.05f),
                    strokeWidth = 4.dp.toPx(),
                    cap = StrokeCap.Round,
                )
            }
            // head
            drawCircle(color = Color.Black, radius = headRadius, center = Offset(cx, h * 0.30f))
            // shoulders
            drawRoundRect(
                color = Color.Black,
                topLeft = Offset(cx - headRadius * 1.7f, h * 0.52f),
                size = Size(headRadius * 3.4f, h),
                cornerRadius = androidx.compose.ui.geometry.CornerRadius(headRadius, headRadius),
            )
        }
    }
}
