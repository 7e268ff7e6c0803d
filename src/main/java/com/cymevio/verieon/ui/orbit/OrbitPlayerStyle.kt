/*
 * Renders the Orbit player screen from a PlayerStyleState snapshot and sends every user action to
 * PlayerStyleCallbacks. The screen stacks a top bar, a disc zone, track info and playback
 * controls. The disc zone holds concentric rings, a progress arc, a rotating disc, queue dots and
 * tool dots. Local state (scrub fraction, peek offset, burst and pulse counters, measured disc box
 * size) is shared between the drawing code and the single orbitPointerInput gesture handler. The
 * handler receives the state objects themselves so it can write them directly. Disc size and ring
 * radii are computed first from the screen constraints. Dot positions wait until the disc box has
 * been measured, because they need its size.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Downloading
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.ui.ambient.blendArgb
import com.cymevio.verieon.ui.common.SongOverflowMenu
import com.cymevio.verieon.ui.player.AbLoopRow
import com.cymevio.verieon.ui.player.PlaybackErrorBlock
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.VolumeSlider
import com.cymevio.verieon.ui.player.formatTime
import com.cymevio.verieon.ui.player.seekBarGestures
import com.cymevio.verieon.ui.theme.DesignTokens
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Player-style plugin: Orbit. Renders its own complete screen.
 *
 * Layout:
 *   1. TOP BAR: back, "Now Playing" text, overflow
 *   2. DISC ZONE: disc + 3 concentric rings + queue and tool dots
 *   3. INFO ZONE: title, artist, album
 *   4. CONTROLS: progress bar, A-B loop, transport, volume slider, codec label
 */

// ── Gesture constants ──────────────────────────────────────────────────
/** Drag distance (dp) that commits a disc fling */
private const val FLING_COMMIT_DP = 80f
/** Maximum peek drag distance (dp) — clamps swipe-left/right */
private const val PEEK_MAX_DP = 120f

/** Maximum number of queue dots rendered on the middle ring */
private const val MAX_RING_DOTS = 12

/**
 * Recomposes whenever the state snapshot changes. The values derived at the top feed the ring
 * drawing, the dot layout and the gesture handler together, so all three see the same progress and
 * queue slice.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OrbitPlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    val track = state.track
    val positionMs = state.positionMs
    val durationMs = state.durationMs.coerceAtLeast(0)
    // Guards the division when duration is zero or unknown, and clamps overshoot. For example, 60
    // 000 ms into a 240 000 ms track gives 0.25, while a 0 ms duration gives 0f.
    val progress =
        if (durationMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
    val isPlaying = state.isPlaying
    val queue = state.queue
    val currentIndex = state.currentIndex

    // Upcoming tracks that Orbit actually renders — shared by the dot UI and the
    // gesture-index mapping so the two can never disagree.
    val upcoming = remember(queue, currentIndex) {
        // Takes the tracks after the current one, capped at MAX_RING_DOTS. With 20 queued tracks
        // and currentIndex 3, drop(4) leaves 16 and take(12) keeps queue indices 4 to 15. An empty
        // queue, or an index at or past the end, yields an empty list and no queue dots.
        queue.drop(currentIndex + 1).take(MAX_RING_DOTS)
    }

    // ── Ambient glow ───────────────────────────────────────────────────
    val artColor = state.artColor
    val orbitGlowTarget =
        remember(artColor) {
            // toArgb returns a signed Int, and opaque colours are negative, so toLong would fill
            // the upper 32 bits with ones. The mask keeps only the 32 ARGB bits before blending
            // halfway toward a fixed ARGB constant.
            val warmedArt =
                blendArgb(artColor.toArgb().toLong() and 0xFFFFFFFFL, 0xFF7C4DFFL, 0.5f)
            Color(warmedArt)
        }
    // Eases from the old glow to the new one over 600 ms whenever the art colour changes. The
    // radial brush below reads this value on every frame of that transition.
    val orbitGlow by
        animateColorAsState(
            orbitGlowTarget,
            tween(
                600,
                easing = DesignTokens.standardEasing,
            ),
            label = "orbitGlow",
        )

    // ── Local UI state ─────────────────────────────────────────────────
    /** Scrub fraction during seek bar drag — 0f..1f, null when not scrubbing */
    val scrubProgressState = remember { mutableStateOf<Float?>(null) }
    // The holder is passed as-is to orbitPointerInput so the disc gesture can write it. This
    // delegate only reads it. While the value is non-null it replaces progress in the arc, the
    // time overlay, the bar and both time labels.
    var scrubProgress by scrubProgressState

    // Peek state: drag offset on X axis, animated
    val peekOffsetX = remember { mutableFloatStateOf(0f) }
    // The gesture handler writes peekOffsetX, and this spring chases it. A damping ratio below 1
    // lets the disc overshoot slightly before settling. The disc Box reads the animated value
    // inside an offset lambda.
    val peekTargetX =
        androidx.compose.animation.core.animateFloatAsState(
            targetValue = peekOffsetX.floatValue,
            animationSpec =
                androidx.compose.animation.core.spring(
                    dampingRatio = 0.63f,
                    stiffness = 300f,
                ),
            label = "orbitPeek",
        )

    // Heart burst trigger counter — bumped to trigger the scale+fade burst
    val heartBurstDisc = remember { mutableIntStateOf(0) }
    // Pulse animation trigger
    val pulseTrigger = remember { mutableIntStateOf(0) }
    // True for the 600 ms window after each like bump. Scale and alpha animations derive their
    // targets from this flag.
    var showHeartBurst by remember { mutableStateOf(false) }
    // Pulse scale and alpha live in Animatables so the effect below can snap them to a start value
    // and then animate them in sequence.
    val pulseScale = remember { Animatable(1f) }
    val pulseAlpha = remember { Animatable(0f) }

    // Heart scale+fade animation on like
    LaunchedEffect(heartBurstDisc.intValue) {
        // Skips the first composition, where the counter is still 0, so no burst plays on entry.
        if (heartBurstDisc.intValue == 0) return@LaunchedEffect
        showHeartBurst = true
        // Keyed on the counter, so a second bump during the 600 ms window cancels this coroutine
        // and restarts the timer. Rapid likes therefore keep the heart visible.
        delay(600)
        showHeartBurst = false
    }
    // Springs from 0.6 up to 1.2 when shown and back down to 0.6 when hidden, with the same
    // underdamped spring as the peek.
    val heartBurstScale by
        animateFloatAsState(
            targetValue = if (showHeartBurst) 1.2f else 0.6f,
            animationSpec =
                spring(
                    dampingRatio = 0.63f,
                    stiffness = 300f,
                ),
            label = "orbitBurst",
        )
    // Fades over 300 ms in both directions. The icon below stays composed until this reaches 0, so
    // the fade-out is not cut off.
    val heartBurstAlpha by
        animateFloatAsState(
            targetValue = if (showHeartBurst) 1f else 0f,
            animationSpec = tween(300),
            label = "orbitBurstAlpha",
        )

    // Pulse animation: scale pulse + alpha 0.55→0
    LaunchedEffect(pulseTrigger.intValue) {
        // As with the heart, a counter of 0 means no pulse has been requested yet.
        if (pulseTrigger.intValue == 0) return@LaunchedEffect
        // Snapping first restarts a pulse that is still running from a previous bump at full size
        // and 0.55 alpha.
        pulseScale.snapTo(1f)
        pulseAlpha.snapTo(0.55f)
        // Scale up then back down
        launch {
            // Runs in a child coroutine so the scale goes up and back down in 225 + 225 ms while
            // the alpha fades in parallel. Both finish at 450 ms.
            pulseScale.animateTo(1.15f, tween(225))
            pulseScale.animateTo(1f, tween(225))
        }
        pulseAlpha.animateTo(0f, tween(450, easing = LinearEasing))
    }

    // ── Root container ──────────────────────────────────────────────────
    BoxWithConstraints(modifier.fillMaxSize()) {
        // Disc size: 72% of width, limited by the height left for the other zones
        val discSize = minOf(maxWidth * 0.72f, (maxHeight - 490.dp).coerceAtLeast(160.dp), 320.dp)

        val density = LocalDensity.current
        val haptics = LocalHapticFeedback.current
        // discSize takes the smallest of 72% of the width, the height left after 490 dp (floored
        // at 160 dp) and 320 dp. A 400 × 800 dp screen gives min(288, 310, 320) = 288 dp, so the
        // radius is 144 dp in pixels. An 800 dp-wide, 600 dp-tall screen falls back to the 160 dp
        // floor.
        val discRadiusPx = with(density) { discSize.toPx() } / 2f
        // Each ring radius builds on the previous one plus its token gap, so changing one gap
        // pushes every ring outside it outward.
        val innerRingPx = discRadiusPx + with(density) { OrbitTokens.innerRingGap.toPx() }
        val middleRingPx = innerRingPx + with(density) { OrbitTokens.middleRingGap.toPx() }
        val outerRingPx = middleRingPx + with(density) { OrbitTokens.outerRingGap.toPx() }
        val toolDotRadiusPx =
            with(density) { OrbitTokens.toolDotSize.toPx() / 2f }
        // The dp thresholds are converted to pixels once here because the gesture handler works
        // with raw pointer positions.
        val flingCommitPx = with(density) { FLING_COMMIT_DP.dp.toPx() }
        val peekMaxPx = with(density) { PEEK_MAX_DP.dp.toPx() }
        val dotTapPx = with(density) { 28.dp.toPx() }

        // ── Background ─────────────────────────────────────────────────
        Box(
            Modifier
                .fillMaxSize()
                .background(color = OrbitTokens.Background),
        )

        // Ambient glow gradient (Orbit-tinted violet, not pure art color)
        val glowBrush =
            Brush.radialGradient(
                colorStops =
                    arrayOf(
                        0.0f to orbitGlow.copy(alpha = 0.38f),
                        0.55f to orbitGlow.copy(alpha = 0.12f),
                        1.0f to Color.Transparent,
                    ),
                center =
                    Offset(maxWidth.value * density.density / 2f, maxHeight.value * density.density * 0.32f),
                radius = maxWidth.value * density.density * 0.75f,
            )
        // Centre and radius are converted to pixels by hand because Brush works in pixels. On a
        // 400 dp-wide screen at density 2.5, the centre x is 500 px and the radius is 750 px, and
        // the centre sits at 32% of the height.
        Box(Modifier.fillMaxSize().background(brush = glowBrush))

        // ── Main content with peek transform ───────────────────────────
        val discBoxSizeState = remember { mutableStateOf(IntSize.Zero) }
        // Zero until the disc box reports its first size through onSizeChanged. The holder is also
        // passed to the gesture handler so it can read the current size.
        var discBoxSize by discBoxSizeState

        // Tool dot callbacks, remembered per callbacks instance.
        val onQueue = remember(callbacks) { { callbacks.onOpenQueue() } }
        val onLyrics = remember(callbacks) { { callbacks.onOpenLyrics() } }
        val onDownload = remember(callbacks) { { callbacks.onDownloadAction() } }
        val onTimer = remember(callbacks) { { callbacks.onOpenTimer() } }
        val onEq = remember(callbacks) { { callbacks.onOpenEq() } }

        // Tool dots: identity is STABLE (label, angle, onClick) — held in a stable list.
        val toolDots =
            listOf(
                ToolDot("Queue", 135f, onQueue),
                ToolDot("Lyrics", 157.5f, onLyrics),
                // Download is ALWAYS present. The icon reflects the download status.
                ToolDot("Download", 180f, onDownload),
                ToolDot("Timer", 202.5f, onTimer),
                ToolDot("EQ", 225f, onEq),
            )

        // Pre-compute dot centres keyed ONLY on structural inputs
        // (upcoming queue, discBoxSize): queue dots first, then tool dots.
        val dotCentres =
            remember(upcoming, discBoxSize) {
                // No centres exist before measurement, so nothing is hit-tested as a dot until the
                // box has a real size.
                if (discBoxSize == IntSize.Zero) {
                    emptyList<Offset>()
                } else {
                    // Measured from the disc box itself, matching the centre that the Canvas rings
                    // are drawn around.
                    val boxCentre = Offset(discBoxSize.width / 2f, discBoxSize.height / 2f)
                    val queueCentres =
                        upcoming.mapIndexed { i, _ ->
                            polarPoint(boxCentre, middleRingPx, queueDotAngle(i, upcoming.size))
                        }
                    // Tool dot centres use the raw polar point on the outer ring, without the edge
                    // clamping that OrbitToolDot applies when it draws the dot.
                    val toolCentres = toolDots.map { polarPoint(boxCentre, outerRingPx, it.angleDegrees) }
                    // The first upcoming.size entries are queue dots and the rest follow toolDots
                    // order. orbitPointerInput leaves touches that start on any of them to the dot.
                    queueCentres + toolCentres
                }
            }

        // The vertical padding is applied separately after the horizontal screen padding, giving 8
        // dp at the top and 16 dp at the bottom.
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = DesignTokens.screenPadding, vertical = 0.dp)
                .padding(top = 8.dp, bottom = 16.dp),
        ) {
            // ── 1. TOP BAR ────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Back chevron
                IconButton(onClick = callbacks.onBack) { orbitBackIcon() }
                // weight(1f) lets the title take all the width between the back button and the
                // overflow menu, so centred text sits in that gap.
                Text(
                    "Now Playing",
                    style = MaterialTheme.typography.titleMedium,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f),
                )
                // 3-dot overflow
                SongOverflowMenu(track)
            }

            // ── 2. DISC ZONE ──────────────────────────────────────────
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f, false)
                    // Height must fit disc + all 3 rings on both sides + tool dots so nothing clips.
                    .height(
                        discSize +
                            (OrbitTokens.innerRingGap + OrbitTokens.middleRingGap + OrbitTokens.outerRingGap) * 2 +
                            OrbitTokens.toolDotSize,
                    )
                    .onSizeChanged { discBoxSize = it }
                    // ONE gesture detector for ALL dots and the disc.
                    .pointerInput(upcoming, durationMs, discBoxSize) {
                        // The keys restart this block when the upcoming slice, the duration or the
                        // measured size changes. dotCentres is remembered on the same inputs, so
                        // the captured list always matches the current layout. State holders are
                        // passed instead of values so the handler sees live scrub, peek and size
                        // values without needing a restart.
                        orbitPointerInput(dotCentres, discRadiusPx, middleRingPx, density,
                            durationMs, haptics,
                            peekMaxPx, flingCommitPx, callbacks, discBoxSizeState, dotTapPx,
                            scrubProgressState, peekOffsetX)
                    },
                contentAlignment = Alignment.Center,
            ) {
                // ── Concentric rings — CENTERED on disc ─────────────
                Canvas(Modifier.fillMaxSize()) {
                    val cx = size.width / 2f
                    val cy = size.height / 2f

                    // Innermost ring at disc edge
                    drawCircle(
                        color = OrbitTokens.RingDim,
                        radius = innerRingPx,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                    // Middle ring (queue ring) — violet tint
                    drawCircle(
                        color = OrbitTokens.RingViolet,
                        radius = middleRingPx,
                        style = Stroke(width = 1.dp.toPx()),
                    )
                    // Outer ring (tool ring)
                    drawCircle(
                        color = OrbitTokens.RingDim,
                        radius = outerRingPx,
                        style = Stroke(width = 1.dp.toPx()),
                    )
                    // Arc progress — gold sweep from 12 o'clock (full circle allowed)
                    val progressForArc = scrubProgress ?: progress
                    // A full track sweeps 360°. At 0.25 progress the arc covers 90°, reaching 3
                    // o'clock.
                    val sweep = 360f * progressForArc
                    // In Compose drawing, 0° points to 3 o'clock and angles grow clockwise, so
                    // -90° starts the sweep at 12 o'clock.
                    drawArc(
                        color = OrbitTokens.gold,
                        startAngle = -90f,
                        sweepAngle = sweep.coerceIn(0f, 360f),
                        useCenter = false,
                        style = Stroke(width = 3.dp.toPx()),
                    )
                }

                // Scrub time overlay
                scrubProgress?.let { sp ->
                    val scrubMs = (durationMs * sp).toLong()
                    // Shows the scrub target against the total length. A fraction of 0.5 on a 200
                    // 000 ms track shows 100 000 ms.
                    Text(
                        "${formatTime(scrubMs)} / ${formatTime(durationMs)}",
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.SemiBold,
                        ),
                        color = OrbitTokens.goldText,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                }

                // ── Orbit disc with peek transform ───────────────────
                // Persistent disc rotation
                val discRotation = remember { Animatable(0f) }
                // Aligns the disc angle with playback when the song changes. A track 25% in starts
                // at 90°.
                LaunchedEffect(track.videoId) {
                    // New song: resume from the actual playback position
                    discRotation.snapTo(progress * 360f)
                }
                // Restarted by play state, track or duration changes. Pausing cancels animateTo
                // and leaves the disc where it stopped, and resuming continues from that angle.
                // Each turn is one full 360° over the time left in the track, capped at
                // ROTATION_PERIOD_MS, and turns repeat until the track ends. For example, halfway
                // through a 240 000 ms track, 120 000 ms is left before the cap. progress is read
                // once at launch.
                LaunchedEffect(state.isPlaying, track.videoId, durationMs) {
                    // Pause/resume/seek: continue the linear rotation
                    if (!state.isPlaying || durationMs <= 0) return@LaunchedEffect
                    // progress is read once here. A seek that does not change the keys does not
                    // reset startMs, so rotation keeps the pace it started with.
                    var startMs = (progress * durationMs).toLong()
                    while (true) {
                        // The target is relative to the current angle, so after a pause the next
                        // turn starts where the disc stopped. The value keeps growing past 360°
                        // instead of wrapping.
                        val target = discRotation.value + 360f
                        val remainingMs =
                            (durationMs - startMs).coerceAtMost(DesignTokens.Orbit.ROTATION_PERIOD_MS)
                        // Once startMs reaches the duration no time remains, and the effect ends
                        // instead of animating with a zero or negative length.
                        if (remainingMs <= 0) return@LaunchedEffect
                        discRotation.animateTo(
                            target,
                            animationSpec = tween(remainingMs.toInt(), 0, LinearEasing),
                        )
                        // Advances the simulated position by the time of the turn just finished,
                        // so each later turn is capped by what is left. This is how the loop ends
                        // at the track end.
                        startMs += remainingMs
                    }
                }

                // Peek transform: horizontal offset on drag
                Box(
                    Modifier
                        .offset { IntOffset(peekTargetX.value.roundToInt(), 0) }
                        .size(discSize),
                    contentAlignment = Alignment.Center,
                ) {
                    // Cross-fade + scale between songs
                    AnimatedContent(
                        targetState = track,
                        contentKey = { it.videoId },
                        transitionSpec = {
                            (
                                fadeIn(
                                    tween(450),
                                ) +
                                    scaleIn(
                                        tween(450),
                                        initialScale = 0.85f,
                                    )
                            ) togetherWith
                                (
                                    fadeOut(
                                        tween(450),
                                    ) +
                                        scaleOut(
                                            tween(450),
                                            targetScale = 0.85f,
                                        )
                                    )
                        },
                        label = "orbitDiscSwap",
                    ) { shownTrack ->
                        OrbitDiscContent(
                            state = state,
                            track = shownTrack,
                            discRotation = discRotation,
                            callbacks = callbacks,
                            heartBurst = heartBurstDisc,
                            pulseTrigger = pulseTrigger,
                        )
                    }

                    // Pulse effect — expanding gold ring
                    if (pulseTrigger.intValue > 0) {
                        // Only composed after the first pulse request. Afterwards it stays in
                        // place but is invisible whenever the alpha has returned to 0.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .graphicsLayer {
                                    // Reading the Animatables inside graphicsLayer applies each
                                    // frame in the draw layer instead of recomposing the Box.
                                    scaleX = pulseScale.value
                                    scaleY = pulseScale.value
                                    alpha = pulseAlpha.value
                                }
                                .border(2.dp, OrbitTokens.gold, CircleShape),
                        )
                    }

                    // Heart burst
                    if (showHeartBurst || heartBurstAlpha > 0f) {
                        // Stays composed while the alpha is above 0, so the fade-out animation can
                        // finish after the flag turns false.
                        Icon(
                            imageVector = Icons.Filled.Favorite,
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .offset(x = 8.dp, y = (-8).dp)
                                    .size(36.dp)
                                    .graphicsLayer {
                                        scaleX = heartBurstScale
                                        scaleY = heartBurstScale
                                        alpha = heartBurstAlpha
                                    },
                            tint = OrbitTokens.gold,
                        )
                    }

                    // Center play/pause overlay
                    Icon(
                        imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (isPlaying) "Pause" else "Play",
                        modifier = Modifier.size(44.dp),
                        tint = Color.White.copy(alpha = 0.85f),
                    )
                }

                // ── Queue dots on MIDDLE RING ──────────────────
                // Dots show ONLY the next up to MAX_RING_DOTS tracks — the rest of the
                // queue is managed via the Queue sheet.
                upcoming.forEachIndexed { ringIdx, qt ->
                    val angleForThisDot = queueDotAngle(ringIdx, upcoming.size)
                    // Passes the absolute queue index, currentIndex + 1 + ringIdx. With
                    // currentIndex 3, the first ring dot is queue index 4, and both tap and
                    // reorder use that absolute position.
                    OrbitQueueDot(
                        qt.videoId,
                        angleForThisDot,
                        middleRingPx,
                        discBoxSize,
                        // Absolute queue index — used for playback and reorder.
                        currentIndex + 1 + ringIdx,
                        upcoming.size,
                        onTap = { callbacks.onPlayQueueAt(state.currentIndex + 1 + ringIdx) },
                        onReorder = { from, to -> callbacks.onMoveQueueItem(from, to) },
                    )
                }

                // ── Tool dots on OUTER RING ────────────────────
                // Download shows the download-status icon.
                toolDots.forEach { td ->
                    val dl = state.downloadState?.status
                    // A null downloadState gives a null status, which matches neither branch, so
                    // the plain download icon is shown.
                    val isCompleted = td.label == "Download" && dl == DownloadStatus.COMPLETED
                    val isDownloadingOrQueued =
                        td.label == "Download" &&
                            (dl == DownloadStatus.DOWNLOADING || dl == DownloadStatus.QUEUED)
                    // The icon is chosen by label text. Any label not listed falls into the else
                    // branch, which here is only EQ.
                    val icon =
                        when (td.label) {
                            "Lyrics" -> Icons.Filled.MusicNote
                            "Queue" -> Icons.AutoMirrored.Filled.QueueMusic
                            "Timer" -> Icons.Filled.Timer
                            "Download" ->
                                when {
                                    isCompleted -> Icons.Filled.DownloadDone
                                    isDownloadingOrQueued -> Icons.Filled.Downloading
                                    else -> Icons.Filled.Download
                                }
                            else -> Icons.Filled.Equalizer // EQ
                        }
                    // Only a completed download makes a dot active, which switches it to a gold
                    // fill with a black icon.
                    OrbitToolDot(
                        label = td.label,
                        angleDegrees = td.angleDegrees,
                        ringRadiusPx = outerRingPx,
                        discBoxSize = discBoxSize,
                        icon = icon,
                        active = isCompleted,
                        onClick = td.onClick,
                    )
                }
            }

            // ── 3. INFO ZONE ──────────────────────────────────────────
            Spacer(Modifier.height(8.dp))
            // Titles may wrap to two lines before being cut with an ellipsis. Artist and album
            // lines are limited to one.
            Text(
                text = track.title,
                style = MaterialTheme.typography.titleLarge,
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                text = track.artist,
                style = MaterialTheme.typography.bodyMedium,
                color = Color.White.copy(alpha = 0.8f),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
            )
            // A null or blank album is skipped entirely, so no empty line takes up space.
            track.album?.takeIf { it.isNotBlank() }?.let {
                Text(
                    it,
                    style = MaterialTheme.typography.bodySmall,
                    // Slightly dimmer than the artist line so the hierarchy reads
                    // title > artist > album.
                    color = Color.White.copy(alpha = 0.65f),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // ── ERROR STATE BLOCK ─────────────────────────────────────
            PlaybackErrorBlock(state, callbacks, Color(0xFFFF8A80))

            // Holds the gap between the info or error block and the controls.
            Spacer(Modifier.height(4.dp))

            // ── 4. CONTROLS ───────────────────────────────────────────
            val playBtnSize = 72.dp

            // Progress bar — thin 3dp line
            val displayProgress = scrubProgress ?: progress
            // During a scrub the labels show the target time, scrub fraction × duration, instead
            // of the live position.
            val displayPos = scrubProgress?.let { (durationMs * it).toLong() } ?: positionMs
            // seekBarGestures reports scrub fractions through onScrub and commits through
            // onSeekTo. The scrub value is shared with the disc arc, so both move together.
            Column(
                Modifier
                    .fillMaxWidth()
                    .seekBarGestures(
                        durationMs = durationMs,
                        onScrub = { scrubProgress = it },
                        onSeekTo = callbacks.onSeekTo,
                    ),
            ) {
                // Progress line: dim track with gold fill
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(3.dp)
                        .background(color = Color.White.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The fraction maps straight to width, so 0 draws nothing and 1 fills the
                    // whole track.
                    Box(
                        Modifier
                            .fillMaxWidth(displayProgress)
                            .height(3.dp)
                            .background(color = OrbitTokens.gold),
                    )
                }
                Spacer(Modifier.height(4.dp))
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        formatTime(displayPos),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.85f),
                    )
                    // Shows the time left with a leading minus, floored at 0. For example, 240 000
                    // − 60 000 ms shows 180 000 ms.
                    Text(
                        "-${formatTime((durationMs - displayPos).coerceAtLeast(0))}",
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.85f),
                    )
                }
            }

            // A-B loop indicators
            AbLoopRow(state.abLoop, callbacks, Color.White.copy(alpha = 0.75f), OrbitTokens.goldText)

            // Transport row — controls use OrbitTokens colors.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shuffle and repeat icons receive the whole state so their look can follow the
                // current mode.
                IconButton(
                    onClick = callbacks.onToggleShuffle,
                ) {
                    shuffleIcon(state)
                }
                IconButton(
                    onClick = callbacks.onPrevious,
                ) {
                    previousIcon()
                }
                // Center play/pause — circle gold bg with black icon, tap toggles
                Box(
                    modifier =
                        Modifier
                            .size(playBtnSize)
                            .shadow(
                                elevation = 12.dp,
                                shape = CircleShape,
                            )
                            .clip(CircleShape)
                            .background(OrbitTokens.gold, CircleShape)
                            .combinedClickable(
                                onClick = callbacks.onTogglePlayPause,
                            ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Same Pause/Play choice as the disc overlay, so both icons always agree.
                    Icon(
                        imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (isPlaying) "Pause" else "Play",
                        modifier = Modifier.size(40.dp),
                        // Black-on-gold for maximum contrast.
                        tint = Color.Black,
                    )
                }
                IconButton(
                    onClick = callbacks.onNext,
                ) {
                    nextIcon()
                }
                IconButton(
                    onClick = callbacks.onCycleRepeatMode,
                ) {
                    repeatIcon(state)
                }
            }

            // Volume slider below transport
            if (state.showVolumeSlider) {
                // The spacer is inside the condition, so a hidden slider leaves no gap.
                Spacer(Modifier.height(8.dp))
                VolumeSlider(Color.White, OrbitTokens.gold)
            }

            // Codec label
            state.codecLabel?.let {
                // The spacer is added only when a codec label exists.
                Spacer(Modifier.height(8.dp))
                Text(
                    it,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Draws one tool dot, pushed along the outer ring and then clamped so it stays inside the disc
 * box. Nothing is drawn until the box size is known.
 */
@Composable
private fun OrbitToolDot(
    label: String,
    angleDegrees: Float,
    ringRadiusPx: Float,
    discBoxSize: IntSize,
    icon: ImageVector,
    active: Boolean,
    onClick: () -> Unit
) {
    // An unmeasured box would put the centre at the origin, so the dot is skipped until real
    // bounds exist.
    if (discBoxSize == IntSize.Zero) return
    val centre = Offset(discBoxSize.width / 2f, discBoxSize.height / 2f)
    val rawDotPoint = polarPoint(centre = centre, radiusPx = ringRadiusPx, angleDegrees = angleDegrees)
    val densityForDot = LocalDensity.current
    val dotRadiusPx = with(densityForDot) { OrbitTokens.toolDotSize.toPx() / 2f }
    // The dot radius lets clampDotCoordinate take the dot's size into account as well as its
    // centre point.
    val x = clampDotCoordinate(rawDotPoint.x, discBoxSize.width, dotRadiusPx)
    val y = clampDotCoordinate(rawDotPoint.y, discBoxSize.height, dotRadiusPx)
    // Offset of the clamped dot position relative to the disc centre.
    val offset: Density.() -> IntOffset = remember(x, centre, y) {
        { IntOffset((x - centre.x).roundToInt(), (y - centre.y).roundToInt()) }
    }
    // The parent Box centres its children, so offsetting from the box centre places the dot at the
    // clamped point. The lambda form of offset is applied at placement time.
    Box(
        modifier = Modifier
            .offset(offset)
            .size(OrbitTokens.toolDotSize)
            .clip(CircleShape)
            .background(
                color = if (active) OrbitTokens.gold else OrbitTokens.surface,
                shape = CircleShape
            )
            .border(
                width = 1.dp,
                color = if (active) OrbitTokens.gold else OrbitTokens.ringGold,
                shape = CircleShape
            )
            .combinedClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // A black icon on the active gold fill, and white on the normal surface, keeps contrast in
        // both states.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(18.dp),
            tint = if (active) Color.Black else Color.White
        )
    }
}

/** A tool dot on the outer ring: its label, its angle (0° = 12 o'clock) and its action. */
private data class ToolDot(
    val label: String,
    val angleDegrees: Float,
    val onClick: () -> Unit,
)

/**
 * White back arrow used by the top bar. The auto-mirrored icon flips for right-to-left layouts.
 */
@Composable
private fun orbitBackIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
}

/**
 * Previous-track icon drawn at 32 dp to match the next-track icon.
 */
@Composable
private fun previousIcon() {
    Icon(Icons.Filled.SkipPrevious, contentDescription = "Previous", tint = Color.White, modifier = Modifier.size(32.dp))
}

/**
 * Next-track icon drawn at 32 dp to match the previous-track icon.
 */
@Composable
private fun nextIcon() {
    Icon(Icons.Filled.SkipNext, contentDescription = "Next", tint = Color.White, modifier = Modifier.size(32.dp))
}
