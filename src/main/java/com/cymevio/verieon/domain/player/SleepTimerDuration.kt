/*
 * Lists the sleep-timer choices with display labels; only the timed modes carry minutes, while OFF
 * and END_OF_TRACK have none.
 */
package com.cymevio.verieon.domain.player

// ─── Duration options ─────────────────────────────────────────────────────────

enum class SleepTimerDuration(val minutes: Int?, val label: String) {
    OFF(null, "Off"),
    MIN_15(15, "15 min"),
    MIN_30(30, "30 min"),
    MIN_45(45, "45 min"),
    MIN_60(60, "60 min"),
    END_OF_TRACK(null, "End of track")
}
