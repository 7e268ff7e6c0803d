/*
 * Picks a stream format from each client's format list according to the configured source mode,
 * either returning an immediate win or remembering a fallback candidate. Callers pass each
 * client's formats to consider in turn. A non-null win in the result means a format was accepted,
 * and the attempt string labels the outcome. bestCombined and bestAudioOnly persist across calls,
 * so fallback reflects every list considered on this instance.
 */
package com.cymevio.verieon.data.innertube

import com.cymevio.verieon.model.AudioQuality
import com.cymevio.verieon.model.StreamSource

class StreamSourceSelector(
    private val mode: StreamSource,
    private val quality: AudioQuality,
    private val dataSaver: Boolean,
) {
    private var bestCombined: Win? = null
    private var bestAudioOnly: Win? = null

    fun consider(formats: List<StreamFormat>, clientName: String): ConsiderResult {
        // The picker yields at most one audio-only and one combined candidate. The mode below
        // decides which of them counts as a win.
        val pick = AudioFormatPicker.pick(formats, quality, dataSaver)
        return when (mode) {
            StreamSource.AUTO ->
                when {
                    pick.audioOnly != null -> ConsiderResult(Win(pick.audioOnly, "pass-1", clientName), "audio-only")
                    pick.combined != null -> {
                        // Remember the best combined format seen so far as a fallback.
                        val candidate = pick.combined
                        val previous = bestCombined?.format
                        val better =
                            if (previous == null) candidate
                            else AudioFormatPicker.betterCombined(previous, candidate, quality, dataSaver)
                        // The stored candidate is replaced only when there was none yet or when
                        // betterCombined returned the new one. If betterCombined returns the
                        // previous format, the earlier client's entry is kept.
                        if (previous == null || better == candidate) {
                            bestCombined = Win(candidate, "pass-2", clientName)
                        }
                        ConsiderResult(null, "combined-only")
                    }
                    else -> ConsiderResult(null, "no-formats")
                }
            StreamSource.BEST_QUALITY ->
                when {
                    // BEST_QUALITY accepts only Opus audio-only formats. Combined formats are
                    // ignored entirely and nothing is remembered, so this mode never has a
                    // fallback.
                    pick.audioOnly?.isOpus() == true ->
                        ConsiderResult(Win(pick.audioOnly, "pass-1", clientName), "audio-only")
                    pick.audioOnly != null -> ConsiderResult(null, "no-opus-audio")
                    else -> ConsiderResult(null, "no-formats")
                }
            StreamSource.COMPATIBILITY -> {
                // Prefer the highest-bitrate itag 18 stream with a usable URL, else any combined format.
                val itag18 =
                    formats
                        .filter { it.itag == 18 && it.url.isNotBlank() }
                        .maxByOrNull { it.bitrate }
                        ?: pick.combined
                // If no itag 18 format has a non-blank URL, the Elvis operator has already
                // substituted pick.combined. The search then wins on any combined format.
                when {
                    itag18 != null -> ConsiderResult(Win(itag18, "pass-2", clientName), "combined-only")
                    pick.audioOnly != null -> {
                        // Remember the best audio-only format seen so far as a fallback.
                        val candidate = pick.audioOnly
                        val previous = bestAudioOnly?.format
                        val better =
                            if (previous == null) candidate
                            else AudioFormatPicker.betterCombined(previous, candidate, quality, dataSaver)
                        if (previous == null || better == candidate) {
                            bestAudioOnly = Win(candidate, "pass-1", clientName)
                        }
                        ConsiderResult(null, "audio-only")
                    }
                    else -> ConsiderResult(null, "no-formats")
                }
            }
        }
    }

    /**
     * Returns the candidate remembered across all consider calls for the current mode. It is null
     * if none was seen.
     */
    fun fallback(): Win? =
        when (mode) {
            StreamSource.AUTO -> bestCombined
            StreamSource.BEST_QUALITY -> null
            StreamSource.COMPATIBILITY -> bestAudioOnly
        }

    val allowLegacyFallback: Boolean
        get() = mode != StreamSource.BEST_QUALITY

    data class ConsiderResult(val win: Win?, val attemptResult: String)

    data class Win(val format: StreamFormat, val pass: String, val clientName: String)
}

/**
 * Matches either an "opus" codec name anywhere in the MIME type or any WebM audio container; for
 * example, "audio/webm" alone returns true.
 */
fun StreamFormat.isOpus(): Boolean =
    mimeType.contains("opus", ignoreCase = true) || mimeType.startsWith("audio/webm")
