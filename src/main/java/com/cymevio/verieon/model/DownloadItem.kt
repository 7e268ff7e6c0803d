/*
 * Holds one track's download state, deriving progress and a codec-and-size label from it.
 */
package com.cymevio.verieon.model

import java.io.File

data class DownloadItem(
    val track: Track,
    val status: DownloadStatus,
    val bytesDownloaded: Long,
    val totalBytes: Long,
    val file: File?,
    val itag: Int,
    val errorMessage: String?,
    val downloadedAt: Long,
) {
    /**
     * Zero when totalBytes is not positive; 512 of 1024 bytes gives 0.5, and overshoot clamps to
     * 1.
     */
    val progressFraction: Float
        get() = if (totalBytes > 0) (bytesDownloaded.toFloat() / totalBytes).coerceIn(0f, 1f) else 0f

    fun formatLabel(): String {
        // Unlisted itags fall back to Audio.
        val codec = when (itag) { 18, 22 -> "MP4"; 140, 141 -> "AAC"; 251 -> "Opus"; else -> "Audio" }
        val size  = when {
            // Decimal units: 1,500,000 bytes shows as 1.5 MB.
            bytesDownloaded >= 1_000_000 -> "%.1f MB".format(bytesDownloaded / 1_000_000.0)
            bytesDownloaded >= 1_000     -> "%.0f KB".format(bytesDownloaded / 1_000.0)
            else                         -> "$bytesDownloaded B"
        }
        return "$codec $itag · $size"
    }
}
