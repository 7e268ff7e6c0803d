package com.cymevio.verieon.data.local

import com.cymevio.verieon.model.Track

/** Build a fresh entity for a new download. */
fun Track.toDownloadEntity(
    filePath: String,
    itag: Int,
    downloadedAt: Long
) = DownloadEntity(
    videoId = videoId,
    title = title,
    artist = artist,
    album = album,
    thumbnailUrl = thumbnailUrl,
    durationSeconds = durationSeconds,
    filePath = filePath,
    fileSizeBytes = 0L,
    totalBytes = -1L,
    itag = itag,
    status = "QUEUED",
    errorMessage = null,
    downloadedAt = downloadedAt
)
