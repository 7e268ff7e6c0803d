/*
 * Turns playback failures into short user-facing strings. humanMessage maps exceptions by type and
 * message, and humanMessageForPlayerError maps player errors by code and cause through
 * isConnectionError and isRendererError. In each, checks run in a fixed order, the first match
 * wins, and the fallback is START_FAILED_MESSAGE.
 */
package com.cymevio.verieon.domain.player

import androidx.media3.common.PlaybackException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Centralized translation from ExoPlayer / network exceptions to user-facing strings.
 */
object PlaybackErrors {

    const val OFFLINE_MESSAGE: String = "You're offline — this song isn't downloaded"

    const val RETRYING_MESSAGE: String = "Connection hiccup — retrying…"

    const val CONNECTION_MESSAGE: String =
        "Couldn't load this song — check your connection and try again"

    const val LOAD_FAILED_MESSAGE: String = "Couldn't load this song — tap to retry"

    const val START_FAILED_MESSAGE: String = "Couldn't start playback — tap to retry"

    const val DEVICE_MESSAGE: String =
        "This song won't play on this device — try another song"

    fun humanMessage(cause: Throwable?): String? {
        // Cancellation gives null, so no error is shown; coroutine cancellation uses this same
        // type.
        if (cause is CancellationException) return null
        return when {
            cause == null -> START_FAILED_MESSAGE
            // A message exactly equal to either string is passed through unchanged, so code that
            // throws with those texts decides what the user sees.
            cause.message == OFFLINE_MESSAGE ||
                cause.message == RETRYING_MESSAGE -> cause.message
            cause is IOException -> CONNECTION_MESSAGE
            cause is IllegalStateException -> {
                val msg = cause.message
                when {
                    // For example, IllegalStateException("HTTP 503 from server") lowercases to
                    // text containing "http " and gives CONNECTION_MESSAGE.
                    // IllegalStateException("no stream") gives LOAD_FAILED_MESSAGE, as does a null
                    // message.
                    msg != null && looksLikeTransportFailure(msg) -> CONNECTION_MESSAGE
                    else -> LOAD_FAILED_MESSAGE
                }
            }
            else -> START_FAILED_MESSAGE
        }
    }

    fun humanMessageForPlayerError(error: PlaybackException): String =
        humanMessageForPlayerError(error.errorCode, error.cause)

    fun humanMessageForPlayerError(errorCode: Int, cause: Throwable?): String = when {
        // Connection is tested first, so an IOException cause wins even when the code is a decoder
        // or audio track code.
        isConnectionError(errorCode, cause) -> CONNECTION_MESSAGE
        isRendererError(errorCode) -> DEVICE_MESSAGE
        else -> START_FAILED_MESSAGE
    }

    fun isRendererError(errorCode: Int): Boolean =
        errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED ||
            errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED ||
            errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
            errorCode == PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED

    fun isConnectionError(error: PlaybackException): Boolean =
        isConnectionError(error.errorCode, error.cause)

    fun isConnectionError(errorCode: Int, cause: Throwable?): Boolean {
        // Any IOException cause counts as a connection error, whatever the error code.
        if (cause is IOException) return true
        return when (errorCode) {
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
            PlaybackException.ERROR_CODE_IO_NO_PERMISSION,
            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> true
            else -> false
        }
    }

    /**
     * "http " needs the trailing space, so a message that mentions only "https" does not match
     * through it.
     */
    private fun looksLikeTransportFailure(message: String): Boolean {
        val lower = message.lowercase()
        return lower.contains("http ") ||
            lower.contains("timeout") ||
            lower.contains("connection") ||
            lower.contains("network") ||
            lower.contains("unreachable") ||
            lower.contains("eof")
    }
}
