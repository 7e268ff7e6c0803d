/*
 * Builds the lighting control in Compose: a draggable colour-wheel dial, a small button that draws
 * the same wheel, and a bottom sheet that hosts the dial. The view model's offset, stop and tag
 * flows feed all three. While a finger moves, the dial sends live offsets to setOffsetLive. On
 * release it sends one offset snapped to a stop, followed by commitOffset. The button owns the
 * flag that shows the sheet and hands the sheet its own view model, so both read the same state.
 * Angle, offset and stop conversions come from the helpers stopForOffset, angleForPoint,
 * offsetForAngle and angleForOffset.
 */
package com.cymevio.verieon.ui.aurora

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.ui.theme.DesignTokens
import kotlin.math.cos
import kotlin.math.sin

// MoodDialView.kt — the lighting control: a drag-the-colour-wheel dial plus
// the one-tap button and the bottom sheet that present it.

// Stop colours for the dial's gradient wheel.
private val DialSweepColors = listOf(
    Color(0xFFE8E0D0),
    Color(0xFFFF7A29),
    Color(0xFFD4AF37),
    Color(0xFFF472B6),
    Color(0xFF9CA3AF),
    Color(0xFF4C1D95),
    Color(0xFF0D9488),
    Color(0xFF7C4DFF),
)

/** Description line shown under the dial for each stop. */
fun moodStopDescription(stop: MoodDialStop): String = when (stop) {
    // The when has no else branch, so it must cover every MoodDialStop; adding a stop will not
    // compile until it gets a description here.
    MoodDialStop.ARTWORK -> "From the playing song — the light follows the artwork."
    MoodDialStop.EMBER -> "Warm ember glow."
    MoodDialStop.GOLD -> "Golden hour light."
    MoodDialStop.ROSE -> "Soft rose light."
    MoodDialStop.VIOLET -> "Cool violet light."
    MoodDialStop.TEAL -> "Deep teal light."
    MoodDialStop.MIDNIGHT -> "Dark violet night."
    MoodDialStop.MONO -> "No colour — monochrome light."
}

/**
 * Offset of a point `radiusPx` from the centre at `angleDegrees`, measured
 * clockwise from 12 o'clock.
 */
private fun markerOffset(angleDegrees: Float, radiusPx: Float): Offset {
    // Screen y grows downward, so y is negated to put 0° at the top. Worked: 0° gives (0, -r),
    // straight up; 90° gives sin 1 and cos 0, so (r, 0), at 3 o'clock; 180° gives (0, r), straight
    // down.
    val radians = Math.toRadians(angleDegrees.toDouble())
    return Offset(
        (radiusPx * sin(radians)).toFloat(),
        (-radiusPx * cos(radians)).toFloat(),
    )
}

/**
 * A colour-wheel disc with a draggable marker. While dragging, the offset
 * under the finger is reported through `onOffsetLive`; on release or cancel,
 * the offset of the nearest stop is reported once through `onOffsetCommitted`.
 * A haptic tick fires each time the drag crosses into a different stop.
 */
@Composable
fun MoodDial(
    offset: Float,
    onOffsetLive: (Float) -> Unit,
    onOffsetCommitted: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read during composition because the composition local cannot be read inside the gesture
    // lambda; the lambda then uses this captured value.
    val haptics = LocalHapticFeedback.current

    // Only crossing into a different stop fires a tick. Reseeded at drag
    // start so the first comparison is against where the drag began.
    var lastTickStop by remember { mutableStateOf(stopForOffset(offset)) }
    // The gesture handler is not restarted on recomposition, so it reads the
    // latest offset through this.
    val currentOffset by rememberUpdatedState(offset)
    // Remembered with no key because DialSweepColors never changes, so the gradient is built once
    // per composition of the dial.
    val sweep = remember { Brush.sweepGradient(DialSweepColors) }

    Box(
        modifier = modifier
            .size(248.dp)
            .pointerInput(Unit) {
                // The Unit key means this block starts once and is never restarted. That is why it
                // reads currentOffset and lastTickStop as state rather than using values captured
                // at the first composition.
                detectDragGestures(
                    onDragStart = { start ->
                        lastTickStop = stopForOffset(currentOffset)
                        // `start` is in local Box space, origin top-left —
                        // convert to the disc's center-origin space before
                        // taking the angle.
                        val angle = angleForPoint(start.x - size.width / 2f, start.y - size.height / 2f)
                        onOffsetLive(offsetForAngle(angle))
                    },
                    onDragEnd = {
                        // One write on release, snapped to the nearest stop.
                        onOffsetCommitted(stopForOffset(currentOffset).offset)
                    },
                    onDragCancel = {
                        // A cancelled drag commits the nearest stop too.
                        onOffsetCommitted(stopForOffset(currentOffset).offset)
                    },
                    onDrag = { change, _ ->
                        change.consume()
                        val angle = angleForPoint(
                            change.position.x - size.width / 2f,
                            change.position.y - size.height / 2f,
                        )
                        val newOffset = offsetForAngle(angle)
                        val nowStop = stopForOffset(newOffset)
                        if (nowStop != lastTickStop) {
                            // The stop is recorded before the haptic fires, so each boundary
                            // crossing ticks exactly once. Dragging back and forth over one
                            // boundary ticks on every crossing.
                            lastTickStop = nowStop
                            haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        }
                        onOffsetLive(newOffset)
                    },
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The canvas fills the Box, so its center is the same point the drag math uses as origin:
        // half the Box width and height.
        Canvas(Modifier.fillMaxSize()) {
            // In the 248.dp dial this gives 124.dp. The stroke and the marker are both centred on
            // this circle, so the marker rides the middle of the ring.
            val radius = size.minDimension / 2f
            // Sweep starts at 0° (3 o'clock) by default — rotating the draw
            // -90° moves the sweep's first colour to 12 o'clock.
            withTransform({ rotate(-90f, pivot = center) }) {
                drawCircle(
                    brush = sweep,
                    radius = radius,
                    style = Stroke(width = 28.dp.toPx()),
                )
            }
            // Marker: white disc + gold dot at the current offset's angle.
            val markerAt = center + markerOffset(angleForOffset(offset), radiusPx = radius)
            // The white disc is drawn first and the gold dot on top. With radii of 14.dp and 9.dp,
            // this leaves a 5.dp white rim around the dot.
            drawCircle(color = Color.White, radius = 14.dp.toPx(), center = markerAt)
            drawCircle(color = AuroraTokens.gold, radius = 9.dp.toPx(), center = markerAt)
        }

        // As the Box's second child, this is drawn over the canvas and centred by
        // contentAlignment. Its label comes from the offset, so it changes live while the finger
        // moves.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stopForOffset(offset).label, color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
            Text("Drag to shift the light", color = Color.White.copy(alpha = 0.7f), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** The one-tap button: a thin colour-wheel ring with a gold marker riding it,
 * showing where the light sits. Tap opens [MoodDialSheet]. */
@Composable
fun MoodDialButton(viewModel: MoodDialViewModel = hiltViewModel(), modifier: Modifier = Modifier) {
    // Each collected flow recomposes the button when it changes, so the ring's marker and the
    // accessibility label follow the dial even while the sheet is open.
    val offset by viewModel.offset.collectAsState()
    val stop by viewModel.stop.collectAsState()
    val tag by viewModel.tag.collectAsState()
    // Held with remember, so the sheet closes again if the button leaves composition.
    var showSheet by remember { mutableStateOf(false) }
    val sweep = remember { Brush.sweepGradient(DialSweepColors) }

    // The label names the dial, the current stop and the mood it belongs to.
    IconButton(
        onClick = { showSheet = true },
        modifier = modifier
            .size(DesignTokens.minTouchTarget)
            .semantics {
                // Replaces the icon's description with one that names the current stop and tag,
                // each by its label.
                contentDescription = "Mood Dial — ${stop.label} for ${tag.label}"
            },
    ) {
        Canvas(Modifier.size(36.dp)) {
            val radius = size.minDimension / 2f
            // The marker sits 2.dp inside the outer radius. The 5.dp stroke spans 2.5.dp on each
            // side of the radius, so the marker lands almost on the ring's centreline.
            val markerAt = center + markerOffset(angleForOffset(offset), radiusPx = radius - 2.dp.toPx())
            // Uses the same -90° rotation as the dial, so each colour sits at the same clock
            // position in both places and the marker angle matches.
            withTransform({ rotate(-90f, pivot = center) }) {
                drawCircle(brush = sweep, radius = radius, style = Stroke(width = 5.dp.toPx()))
            }
            // Drawn after the ring, so the marker covers the ring where they overlap.
            drawCircle(color = Color.White, radius = 6.dp.toPx(), center = markerAt)
            drawCircle(color = AuroraTokens.gold, radius = 4.dp.toPx(), center = markerAt)
        }
    }

    // The sheet exists only while the flag is true. Dismissing it clears the flag and removes the
    // sheet from composition.
    if (showSheet) {
        // Passes the button's view model rather than letting hiltViewModel resolve one again, so
        // the dial and the button read the same flows.
        MoodDialSheet(viewModel = viewModel, onDismiss = { showSheet = false })
    }
}

/** The dial sheet: the dial, its stop description, the mood chips and a
 * reset button, in a ModalBottomSheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoodDialSheet(viewModel: MoodDialViewModel = hiltViewModel(), onDismiss: () -> Unit) {
    // Collected here as well, so the sheet redraws from the same flows that setOffsetLive and
    // setTag write to.
    val offset by viewModel.offset.collectAsState()
    val stop by viewModel.stop.collectAsState()
    val tag by viewModel.tag.collectAsState()
    val sheetState = rememberModalBottomSheetState()

    // The sheet only reports dismissal; it stays shown until the caller stops composing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color(0xFF1D1A24),
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignTokens.screenPadding)
                .padding(bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("Mood Dial", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(4.dp))
            Text(
                "Drag around the dial — the whole app's light follows. The artwork stays the same.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(16.dp))

            // Every drag event goes straight to setOffsetLive. The commit lambda runs once per
            // gesture, on release or on cancel.
            MoodDial(
                offset = offset,
                onOffsetLive = viewModel::setOffsetLive,
                onOffsetCommitted = { snappedOffset ->
                    // One write on release, not per moved pixel.
                    viewModel.setOffsetLive(snappedOffset)
                    viewModel.commitOffset()
                },
            )

            Spacer(Modifier.height(8.dp))
            // Follows the stop flow rather than the offset, so the description changes only when
            // the view model reports a different stop.
            Text(
                moodStopDescription(stop),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )

            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // One chip per MoodTag, in the order the entries are declared.
                for (value in MoodTag.entries) {
                    // Only the chip equal to the current tag shows as selected; tapping another
                    // chip calls setTag, and the selection moves when the tag flow updates.
                    val isActive = value == tag
                    FilterChip(
                        selected = isActive,
                        onClick = { viewModel.setTag(value) },
                        label = { Text(value.label) },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = AuroraTokens.gold,
                            selectedLabelColor = Color.Black,
                        ),
                    )
                }
            }
            // Reads the tag flow, so the text names whichever mood chip is active.
            Text(
                "Remembered for ${tag.label} — switch moods and the light follows what you taught it.",
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )

            Spacer(Modifier.height(8.dp))
            // A method reference with no local state change; the dial, marker and description
            // update only through the view model's flows.
            TextButton(onClick = viewModel::resetToArtwork) { Text("Let the artwork take over") }
        }
    }
}
