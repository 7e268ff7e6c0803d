package com.cymevio.verieon.domain.player

/**
 * Retry budget of the track now playing. Each failure asks for a delay; null means the budget is
 * spent and the error is final. onReady (the track reached READY, or a fresh play started) refills
 * it; after recordFinalFailure nothing more is granted until then.
 */
class RecoveryBudget(
    private val maxRetries: Int = MAX_RETRIES,
    private val maxPacingRetries: Int = MAX_PACING_RETRIES,
) {
    private var retries = 0
    private var pacingRetries = 0
    private var exhausted = false

    /**
     * Backoff doubles per retry: with 1_000 ms the delays are 1_000, 2_000 and 4_000, then null.
     */
    fun nextRetryDelayMs(baseDelayMs: Long = DEFAULT_RETRY_DELAY_MS): Long? {
        if (exhausted || retries >= maxRetries) return null
        val delay = baseDelayMs shl retries
        retries++
        return delay
    }

    /** Cooldown before the same-position recover after a rate limit. */
    fun nextPacingDelayMs(): Long? {
        if (exhausted || pacingRetries >= maxPacingRetries) return null
        pacingRetries++
        return PACING_DELAY_MS
    }

    fun onReady() {
        retries = 0
        pacingRetries = 0
        exhausted = false
    }

    fun recordFinalFailure() {
        exhausted = true
    }

    companion object {
        const val MAX_RETRIES = 3
        const val MAX_PACING_RETRIES = 1
        const val DEFAULT_RETRY_DELAY_MS = 1_000L
        const val PACING_DELAY_MS = 5_000L
    }
}
