package com.cymevio.verieon.data.innertube

import com.cymevio.verieon.model.AudioQuality

/**
 * Chooses among the formats of one player response. Audio-only formats are `audio/...`, combined
 * ones `video/...` (itag 18/22 carry audio and video together). Only formats with a URL count.
 */
object AudioFormatPicker {

    /** Highest bitrate Auto quality aims for (AAC itag 140 is 128 kbps). */
    private const val AUTO_MAX_BITRATE = 128_000L

    fun pick(formats: List<StreamFormat>, quality: AudioQuality, dataSaver: Boolean): FormatPick {
        val usable = formats.filter { it.url.isNotBlank() }
        return FormatPick(
            audioOnly = best(usable.filter { it.mimeType.startsWith("audio/") }, quality, dataSaver),
            combined = best(usable.filter { it.mimeType.startsWith("video/") }, quality, dataSaver),
        )
    }

    /** Whichever of [current] and [candidate] [pick] would prefer; [current] on a tie. */
    fun betterCombined(
        current: StreamFormat,
        candidate: StreamFormat,
        quality: AudioQuality,
        dataSaver: Boolean,
    ): StreamFormat = if (best(listOf(current, candidate), quality, dataSaver) === candidate &&
        candidate.bitrate != current.bitrate
    ) candidate else current

    /** Any format with a URL: the highest-bitrate audio-only one, else the highest-bitrate one. */
    fun legacyPick(formats: List<StreamFormat>): StreamFormat? {
        val usable = formats.filter { it.url.isNotBlank() }
        return usable.filter { it.mimeType.startsWith("audio/") }.maxByOrNull { it.bitrate }
            ?: usable.maxByOrNull { it.bitrate }
    }

    /**
     * Data saver takes the lowest bitrate; HIGH the highest; AUTO the highest at or below
     * [AUTO_MAX_BITRATE], else the lowest above it.
     */
    private fun best(formats: List<StreamFormat>, quality: AudioQuality, dataSaver: Boolean): StreamFormat? =
        when {
            formats.isEmpty() -> null
            dataSaver -> formats.minByOrNull { it.bitrate }
            quality == AudioQuality.HIGH -> formats.maxByOrNull { it.bitrate }
            else -> formats.filter { it.bitrate <= AUTO_MAX_BITRATE }.maxByOrNull { it.bitrate }
                ?: formats.minByOrNull { it.bitrate }
        }
}
