package com.cymevio.verieon.ui.orbit

import androidx.compose.ui.geometry.Offset
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/** Pure maths for orbit conversion. */

/** Angle 0° points right; -90° points up (12-o'clock). */
const val ORBIT_TOP_ANGLE_DEGREES = -90f

/** Tick granularity, in seconds. */
const val ORBIT_SCRUB_TICK_SECONDS = 10L

fun normaliseAngle(angleDegrees: Float): Float {
    // Kotlin's % keeps the dividend's sign, so -30 % 360 is -30; adding 360 gives 330, keeping
    // every result in [0, 360).
    var a = angleDegrees % 360f
    if (a < 0f) a += 360f
    return a
}

/** Angle [0,360) for a given progress [0,1]. */
fun progressToAngle(progress: Float): Float =
    normaliseAngle(progress.coerceIn(0f, 1f) * 360f)

/** Progress [0,1] for a given angle (0° = start of the ring, top). */
fun angleToProgress(angleDegrees: Float): Float =
    (normaliseAngle(angleDegrees) / 360f).coerceIn(0f, 1f)

/**
 * Compute the touched angle from a point relative to the centre, accounting
 * for the ring's start at 12 o'clock.
 */
fun angleFromCenter(dx: Float, dy: Float): Float {
    // Screen y grows downward, so angles run clockwise; subtracting the -90° top offset makes
    // straight up 0°: dx=0, dy=-1 gives -90°, then 0°.
    val atan2Deg = atan2(dy, dx) * 180f / PI.toFloat()
    return normaliseAngle(atan2Deg - ORBIT_TOP_ANGLE_DEGREES)
}

/**
 * Where dot [index] of [count] sits around the ring, in angle degrees.
 * Dot 0 starts at 12 o'clock (-90° in screen space), and increases clockwise.
 */
fun queueDotAngle(index: Int, count: Int): Float {
    if (count <= 0) return 0f
    val safeIndex = index.coerceIn(0, count - 1)
    val baseDeg = (safeIndex.toFloat() / count) * 360f
    return normaliseAngle(baseDeg)
}

/**
 * Given a touched angle and the number of dots, return the index of the
 * dot whose position is closest. Returns 0 when count <= 0.
 */
fun dotIndexForAngle(angleDegrees: Float, count: Int): Int {
    if (count <= 0) return 0
    val progress = angleToProgress(angleDegrees)
    // Rounds to the nearest dot; near a full turn raw can equal count, which wraps to dot 0: count
    // 4 at 350° gives 3.89, rounds to 4, returns 0.
    val raw = (count * progress).roundToInt()
    return raw % count
}

/** Reorder list by moving the item at [fromIndex] to the bin closest to [angleDegrees]. */
fun <T> reorderByAngle(items: List<T>, fromIndex: Int, angleDegrees: Float): List<T> {
    if (items.isEmpty() || fromIndex !in items.indices) return items
    val target = dotIndexForAngle(angleDegrees, items.size)
    if (target == fromIndex) return items
    return moveItem(items, fromIndex, target)
}

/** Pure helper: returns a new list with element [from] moved to index [to]. */
fun <T> moveItem(items: List<T>, from: Int, to: Int): List<T> {
    if (from !in items.indices || to !in items.indices || from == to) return items
    val mutable = items.toMutableList()
    // After removal later items shift down, so [to] indexes the shortened list; [a,b,c] moved from
    // 0 to 2 gives [b,c,a].
    val element = mutable.removeAt(from)
    mutable.add(to, element)
    return mutable
}

/**
 * Returns the whole seconds, multiples of [ORBIT_SCRUB_TICK_SECONDS], crossed
 * while scrubbing from [fromProgress] to [toProgress] within a [durationMs] track.
 */
fun tickSecondsCrossed(fromProgress: Float, toProgress: Float, durationMs: Long): List<Long> {
    if (durationMs <= 0L) return emptyList()
    val fromSec = (fromProgress.coerceIn(0f, 1f) * durationMs / 1000f).toLong()
    val toSec = (toProgress.coerceIn(0f, 1f) * durationMs / 1000f).toLong()
    if (fromSec == toSec) return emptyList()
    val lo = min(fromSec, toSec)
    val hi = max(fromSec, toSec)
    val out = mutableListOf<Long>()
    // First multiple strictly above lo, so lo is excluded and hi included: lo 10, hi 35 yields 20
    // and 30.
    var t = (lo / ORBIT_SCRUB_TICK_SECONDS + 1) * ORBIT_SCRUB_TICK_SECONDS
    while (t <= hi) { out += t; t += ORBIT_SCRUB_TICK_SECONDS }
    return out
}

/** Rotation in degrees to spin a static disc from 0 to 360 based on progress. */
fun discRotationDegrees(progress: Float): Float = progress.coerceIn(0f, 1f) * 360f

/** Clamp a dot's center coordinate to [dotRadius, size - dotRadius]. */
fun clampDotCoordinate(value: Float, boxExtentPx: Int, dotRadiusPx: Float): Float =
    value.coerceIn(dotRadiusPx, (boxExtentPx - dotRadiusPx).coerceAtLeast(dotRadiusPx))

/** Point on a ring of [radiusPx] around [centre] at [angleDegrees] (0° = 12 o'clock, clockwise). */
fun polarPoint(centre: Offset, radiusPx: Float, angleDegrees: Float): Offset {
    val rad = (angleDegrees + ORBIT_TOP_ANGLE_DEGREES) * PI.toFloat() / 180f
    return Offset(centre.x + radiusPx * cos(rad), centre.y + radiusPx * sin(rad))
}
