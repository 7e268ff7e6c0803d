package com.cymevio.verieon.domain.player

/**
 * Tracks whether a session has been requested, so that only the first
 * transition to playing (since the last release) triggers a request.
 */
class MediaSessionGate {
    var sessionRequested = false
        private set

    /**
     * Returns true the first time playing starts since the last reset, and
     * the caller should proceed with its setup logic.
     * Returns false if the gate was already closed or playback is not active.
     */
    fun onPlayingChanged(isPlaying: Boolean): Boolean {
        // Both not-playing and repeated plays return false, and only onSessionReleased reopens the
        // gate.
        if (!isPlaying || sessionRequested) return false
        sessionRequested = true
        return true
    }

    /**
     * Resets the gate state so the next [onPlayingChanged] can request again.
     */
    fun onSessionReleased() {
        sessionRequested = false
    }
}
