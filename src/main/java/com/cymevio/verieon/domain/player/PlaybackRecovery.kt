package com.cymevio.verieon.domain.player

import androidx.annotation.OptIn
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource

/**
 * Small inspection helpers that pull the HTTP status code out of an arbitrary
 * [androidx.media3.common.PlaybackException] (or its cause chain) and feed it into a
 * single [classify] entry point.
 */
@OptIn(UnstableApi::class)
object PlaybackRecovery {

    /**
     * Walks the cause chain looking for an [HttpDataSource.InvalidResponseCodeException]
     * with a [HttpDataSource.InvalidResponseCodeException.responseCode] property, falling
     * back to a regex on the message string for the simple "HTTP 429" case. Returns null
     * if no HTTP status is reachable.
     */
    fun httpStatus(cause: Throwable?): Int? {
        // The walk goes from the outermost throwable inward, and the first status found wins.
        var current: Throwable? = cause
        while (current != null) {
            // At each level the typed response code takes priority over parsing the message.
            if (current is HttpDataSource.InvalidResponseCodeException) {
                return current.responseCode
            }
            // A null message is treated as empty. Only the first "HTTP nnn" match in a message is
            // used, e.g. "HTTP 429 Too Many Requests" gives 429.
            val match = HTTP_STATUS_REGEX.find(current.message.orEmpty())
            if (match != null) {
                val code = match.groupValues.getOrNull(1)?.toIntOrNull()
                if (code != null) return code
            }
            // If nothing matches at this level, the walk moves to the cause. The result is null
            // once the chain ends.
            current = current.cause
        }
        return null
    }

    fun isRateLimited(errorCode: Int, cause: Throwable?): Boolean {
        val status = httpStatus(cause)
        // A status of 429 or 503 means rate limited; a missing status counts as not rate limited.
        return status == 429 || status == 503
    }

    fun isExpiredUrl(errorCode: Int, cause: Throwable?): Boolean {
        // Only an exact 403 counts as expired; other 4xx codes fall through to the later checks.
        return httpStatus(cause) == 403
    }

    /**
     * Classify a single ExoPlayer error into a [PlaybackFailureKind].
     *
     * Order matters: rate limiting is checked first, then renderer errors, expired URLs
     * and connection errors.
     */
    fun classify(errorCode: Int, cause: Throwable?): PlaybackFailureKind = when {
        // Rate limiting comes first, so a 503 reported with an IO error code becomes RATE_LIMITED
        // rather than CONNECTION.
        isRateLimited(errorCode, cause) -> PlaybackFailureKind.RATE_LIMITED
        // Renderer codes are checked before the HTTP status, so a 403 in the cause chain does not
        // override a decoder or audio track failure.
        PlaybackErrors.isRendererError(errorCode) -> PlaybackFailureKind.RENDERER
        // This must precede the connection check: an InvalidResponseCodeException is an
        // IOException and would otherwise be classed as CONNECTION.
        isExpiredUrl(errorCode, cause) -> PlaybackFailureKind.EXPIRED_URL
        PlaybackErrors.isConnectionError(errorCode, cause) -> PlaybackFailureKind.CONNECTION
        else -> PlaybackFailureKind.GENERIC
    }

    /**
     * Convenience for diagnostics — returns the readable name of a Media3 error code, or
     * the number itself when the code is unknown.
     */
    fun errorCodeName(errorCode: Int): String = when (errorCode) {
        // Codes not listed here fall back to their decimal value.
        PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "BEHIND_LIVE_WINDOW"
        PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "FAILED_RUNTIME_CHECK"
        PlaybackException.ERROR_CODE_REMOTE_ERROR -> "REMOTE_ERROR"
        PlaybackException.ERROR_CODE_TIMEOUT -> "TIMEOUT"
        PlaybackException.ERROR_CODE_UNSPECIFIED -> "UNSPECIFIED"
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "IO_BAD_HTTP_STATUS"
        PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "IO_CLEARTEXT_NOT_PERMITTED"
        PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "IO_FILE_NOT_FOUND"
        PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "IO_INVALID_HTTP_CONTENT_TYPE"
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "IO_NETWORK_CONNECTION_FAILED"
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "IO_NETWORK_CONNECTION_TIMEOUT"
        PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "IO_NO_PERMISSION"
        PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "IO_READ_POSITION_OUT_OF_RANGE"
        PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "IO_UNSPECIFIED"
        PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "AUDIO_TRACK_INIT_FAILED"
        PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "AUDIO_TRACK_WRITE_FAILED"
        PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "DECODER_INIT_FAILED"
        PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "DECODER_QUERY_FAILED"
        PlaybackException.ERROR_CODE_DECODING_FAILED -> "DECODING_FAILED"
        PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "DECODING_FORMAT_EXCEEDS_CAPABILITIES"
        PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "DECODING_FORMAT_UNSUPPORTED"
        PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "DRM_CONTENT_ERROR"
        PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "DRM_DEVICE_REVOKED"
        PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "DRM_DISALLOWED_OPERATION"
        PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "DRM_LICENSE_ACQUISITION_FAILED"
        PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "DRM_LICENSE_EXPIRED"
        PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "DRM_PROVISIONING_FAILED"
        PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "DRM_SCHEME_UNSUPPORTED"
        PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "DRM_SYSTEM_ERROR"
        PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "DRM_UNSPECIFIED"
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "PARSING_CONTAINER_MALFORMED"
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "PARSING_CONTAINER_UNSUPPORTED"
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "PARSING_MANIFEST_MALFORMED"
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "PARSING_MANIFEST_UNSUPPORTED"
        else -> errorCode.toString()
    }

    fun formatErrorCode(errorCode: Int): String {
        val name = errorCodeName(errorCode)
        // For an unlisted code the number appears twice, e.g. 9999 gives "Code: 9999 (9999)".
        return "Code: $name ($errorCode)"
    }

    /**
     * The match is case-sensitive and needs "HTTP", one space and exactly three digits. Group 1
     * holds the status.
     */
    private val HTTP_STATUS_REGEX = Regex(
        pattern = """HTTP (\d{3})""",
    )
}
