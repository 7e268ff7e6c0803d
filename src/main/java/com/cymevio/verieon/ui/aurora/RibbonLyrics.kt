package com.cymevio.verieon.ui.aurora

import com.cymevio.verieon.model.LrcParser
import kotlin.math.max
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Pure, Android-free helpers for the lyrics ribbon, covering the timing and
 * focus math. All times are in milliseconds.
 */

/**
 * How strongly a line should be emphasised, based on its distance from the
 * active lyric line. The active line is fully opaque, neighbours fade off, and
 * the far past dims the most.
 *
 * @param index this line's position.
 * @param activeIndex index of the currently-playing line, or -1 if none active.
 */
fun ribbonAlpha(index: Int, activeIndex: Int): Float {
    if (activeIndex < 0) return 0.7f // no active line yet — everything sits neutral
    // Negative d is a past line, positive d is a line still ahead.
    val d = index - activeIndex
    return when {
        d == 0 -> 1.0f          // current line — fully lit
        d == -1 -> 0.55f        // line just passed — clearly readable
        d == -2 -> 0.35f        // two back — dimmer
        d < -2 -> 0.22f         // far past — ghosted
        d == 1 -> 0.8f          // next line — readable
        d == 2 -> 0.55f         // line after — fading
        else -> 0.4f            // far ahead
    }
}

/** Scale of a line — the active line is slightly larger. */
fun ribbonScale(index: Int, activeIndex: Int): Float =
    if (index == activeIndex) 1.0f else 0.94f

/** True when this line is the one currently being sung. */
fun isRibbonActive(index: Int, activeIndex: Int): Boolean =
    activeIndex >= 0 && index == activeIndex

/**
 * Fill fraction [0f..1f] of how far the line has been "sung" by the playhead.
 * Reaches 1f when the next line starts. If there's no next line, a line is
 * considered fully sung 4000 ms after it starts.
 */
fun ribbonLineProgress(
    lineStartMs: Long,
    nextStartMs: Long?,
    positionMs: Long
): Float {
    // Nothing is filled until the playhead reaches the line.
    if (positionMs < lineStartMs) return 0f
    // For the last line, a start of 10000 makes it fully sung at 14000.
    val end = nextStartMs ?: (lineStartMs + LrcParser.LAST_LINE_WINDOW_MS)
    // A next line starting at or before this one leaves a zero or negative span, so report the
    // line as fully sung instead of dividing by it.
    if (end <= lineStartMs) return 1f
    // Line at 10000, next at 14000, playhead at 11000 gives 1000 / 4000 = 0.25.
    return ((positionMs - lineStartMs).toFloat() / (end - lineStartMs).toFloat()).coerceIn(0f, 1f)
}

/**
 * Which line index the ribbon should auto-scroll toward — one line before the
 * active line, keeping one line of "past" context visible above.
 */
fun ribbonAutoScrollIndex(activeIndex: Int): Int =
    if (activeIndex < 0) -1 else max(0, activeIndex - 1)

/**
 * A lyric line's timestamp turned into a player seek target, floored at 0 so
 * the target is never negative. It is not clamped to the song's end.
 */
fun ribbonSeekTarget(lineStartMs: Long): Long = lineStartMs.coerceAtLeast(0L)
