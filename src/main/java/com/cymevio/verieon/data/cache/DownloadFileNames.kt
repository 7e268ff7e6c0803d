/*
 * fileNameFor joins a video id with an extension from extensionFor, which trusts a known MIME type
 * first and falls back to the itag.
 */
package com.cymevio.verieon.data.cache

/**
 * Builds download file names and maps itags to MIME types.
 */
object DownloadFileNames {

    fun mimeTypeForItag(itag: Int): String = when (itag) {
        18, 22 -> "video/mp4"
        251 -> "audio/webm"
        else -> "audio/mp4"
    }

    fun extensionFor(mimeType: String, itag: Int): String {
        // Parameters and case are dropped first, so "Audio/MP4; codecs=x" still yields m4a.
        val normalized = mimeType.substringBefore(";").trim().lowercase()
        return when {
            normalized == "audio/webm" -> "webm"
            normalized == "audio/mp4" -> "m4a"
            normalized == "video/mp4" -> "mp4"
            // The itag checks are reached only for an unrecognized MIME type; for example,
            // "application/octet-stream" with itag 141 gives m4a, and an unknown itag gives bin.
            itag == 251 -> "webm"
            itag == 140 || itag == 141 -> "m4a"
            itag == 18 || itag == 22 -> "mp4"
            else -> "bin"
        }
    }

    fun fileNameFor(videoId: String, mimeType: String, itag: Int): String =
        "$videoId.${extensionFor(mimeType, itag)}"
}
