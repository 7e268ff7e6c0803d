package com.cymevio.verieon.domain.player

/**
 * Buckets a [androidx.media3.common.PlaybackException] (or its underlying HTTP response) into
 * one of the failure modes the recovery layer cares about.
 */
enum class PlaybackFailureKind {
    /** HTTP 429 or 503 — throttled, back off and retry. */
    RATE_LIMITED,

    /** ExoPlayer renderer / decoder failure. */
    RENDERER,

    /** HTTP 403 — the signed stream URL has expired. */
    EXPIRED_URL,

    /** Network-ish failure (connect, timeout, generic IO). */
    CONNECTION,

    /** Anything else. */
    GENERIC,
}
