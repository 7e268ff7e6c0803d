/*
 * Turns a duration and the time left into a SleepTimerState, so SleepTimer's countdown rules can
 * be tested without a clock.
 */
package com.cymevio.verieon.domain.player

// ─── SleepTimerMath ───────────────────────────────────────────────────────────

/** Pure stateless calculator for the timer state, testable without a clock. */
object SleepTimerMath {
    fun compute(
        duration: SleepTimerDuration,
        remainingMs: Long,
        fadeOutSeconds: Int
    ): SleepTimerState {
        if (duration == SleepTimerDuration.OFF) return SleepTimerState()

        val fadeMs = fadeOutSeconds * 1_000L
        // END_OF_TRACK never fades (it waits for onTrackEnded, not a clock).
        val isFading = duration != SleepTimerDuration.END_OF_TRACK &&
                remainingMs in 1..fadeMs
        // Volume falls linearly across the window. With a 30 s fade and 12,000 ms left, it is
        // 12,000 / 30,000 = 0.4. A fade length of 0 gives an empty range, so there is no fade and
        // no division by zero.
        val fadeVolume = if (isFading) {
            (remainingMs.toFloat() / fadeMs).coerceIn(0f, 1f)
        } else 1f

        // Negative time left is clamped to 0, and shakeArmed covers the final 60,000 ms whatever
        // the fade length.
        return SleepTimerState(
            duration = duration,
            remainingMs = remainingMs.coerceAtLeast(0L),
            isFading = isFading,
            fadeVolume = fadeVolume,
            shakeArmed = duration != SleepTimerDuration.END_OF_TRACK &&
                         remainingMs in 1..60_000L
        )
    }
}
