/*
 * Maps the mood dial between angles and offsets in -1..1 and snaps offsets to the nearest
 * MoodDialStop. Angles from 0° to 180° cover offsets 0 to 1, and 180° to 360° cover -1 to 0, so
 * both ends meet at 180°. For example, 270° gives (270-360)/180 = -0.5, which is TEAL.
 */
package com.cymevio.verieon.ui.aurora

import kotlin.math.abs
import kotlin.math.min

internal fun normaliseAngle(angleDegrees: Float): Float {
    val a = angleDegrees % 360f
    return if (a < 0f) a + 360f else a
}

internal fun offsetForAngle(angleDegrees: Float): Float {
    val a = normaliseAngle(angleDegrees)
    return if (a <= 180f) a / 180f else (a - 360f) / 180f
}

internal fun angleForOffset(offset: Float): Float {
    val o = offset.coerceIn(-1f, 1f)
    return if (o >= 0f) o * 180f else o * 180f + 360f
}

/**
 * With y growing downward, 0° points straight up and angles grow clockwise; dx=1, dy=0 gives 90°.
 */
internal fun angleForPoint(dx: Float, dy: Float): Float {
    val raw = kotlin.math.atan2(dx.toDouble(), (-dy).toDouble())
    return normaliseAngle((raw * 180.0 / Math.PI).toFloat())
}

/**
 * Offsets wrap at ±1, so the distance goes the short way round: from -0.95 to MONO's 1 it is
 * min(1.95, 0.05).
 */
internal fun dialDistance(a: Float, b: Float): Float {
    val direct = abs(a - b)
    return min(direct, 2f - direct)
}

/**
 * A tie goes to the earlier stop in inDialOrder; for example, 0.125 is equally near ARTWORK and
 * EMBER and picks ARTWORK.
 */
internal fun stopForOffset(offset: Float): MoodDialStop =
    MoodDialStop.inDialOrder.minByOrNull { dialDistance(offset.coerceIn(-1f, 1f), it.offset) }
        ?: MoodDialStop.ARTWORK

internal fun stopForAngle(angleDegrees: Float): MoodDialStop =
    stopForOffset(offsetForAngle(angleDegrees))

/**
 * Either sign counts, so both 0.95 and -0.95 are mono.
 */
internal fun isMonoOffset(offset: Float): Boolean = abs(offset.coerceIn(-1f, 1f)) >= 0.9f

/**
 * Returns 0, the ARTWORK offset, for every tag.
 */
internal fun defaultOffsetForMood(tag: MoodTag): Float = 0f
