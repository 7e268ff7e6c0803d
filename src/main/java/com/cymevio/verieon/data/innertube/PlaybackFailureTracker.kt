package com.cymevio.verieon.data.innertube

/**
 * Tracks consecutive playback failures. [threshold] failures in a row (three by
 * default) trip the escalation.
 */
class PlaybackFailureTracker(
    private val threshold: Int = 3,
) {
    private var consecutiveFailures = 0

    /** The failure streak is over. */
    fun recordSuccess() {
        consecutiveFailures = 0
    }

    /**
     * A playback failure occurred.
     * @return true when [threshold] consecutive failures are reached;
     *   the streak is then reset.
     */
    fun recordFailure(): Boolean {
        consecutiveFailures++
        return if (consecutiveFailures >= threshold) {
            // Resetting on trip makes each escalation need a full new run: with threshold 3, the
            // third and sixth straight failures return true.
            consecutiveFailures = 0
            true
        } else {
            false
        }
    }

    fun failures(): Int = consecutiveFailures
}
