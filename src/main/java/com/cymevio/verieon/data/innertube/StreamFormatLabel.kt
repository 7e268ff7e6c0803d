package com.cymevio.verieon.data.innertube

/** Short human label for a format, e.g. "Opus 160 kbps (itag 251)". */
fun displayLabel(format: StreamFormat): String {
    val mime = format.mimeType.lowercase()
    val codec = when {
        format.isOpus() -> "Opus"
        mime.startsWith("audio/mp4") -> "AAC"
        mime.startsWith("video/") -> "MP4"
        else -> "Audio"
    }
    return "$codec ${format.bitrate / 1000} kbps (itag ${format.itag})"
}

@JvmName("displayLabelOf")
fun StreamFormat.displayLabel(): String = displayLabel(this)
