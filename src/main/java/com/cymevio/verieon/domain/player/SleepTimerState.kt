package com.cymevio.verieon.domain.player

// ─── State ────────────────────────────────────────────────────────────────────

data class SleepTimerState(
    val duration: SleepTimerDuration = SleepTimerDuration.OFF,
    /** Milliseconds until the timer fires. For END_OF_TRACK this is -1 (no clock). */
    val remainingMs: Long = 0L,
    /** True once we are inside the fade window. */
    val isFading: Boolean = false,
    /** Volume multiplier (1f = full, 0f = fully faded). */
    val fadeVolume: Float = 1f,
    /**
     * True during the final minute of a timed countdown.
     * While active, extendBy10() adds 10 min.
     */
    val shakeArmed: Boolean = false
)
