package com.cymevio.verieon.domain.downloads

import com.cymevio.verieon.data.cache.DownloadFileNames
import com.cymevio.verieon.data.local.toDownloadEntity
import com.cymevio.verieon.model.Track
import java.io.File

/**
 * Queues every track in [tracks] for download. Already-finished downloads
 * whose file still exists are skipped; paused ones are resumed; the rest are
 * stored as itag 140 audio/mp4 entries and enqueued. The on-disk file name is
 * derived from the track id (see [DownloadFileNames.fileNameFor]).
 */
suspend fun DownloadManager.downloadAllTracks(tracks: List<Track>) {
    for (track in tracks) {
        val existing = downloadDao.get(track.videoId)
        // A COMPLETED row whose file has gone missing falls through, so it is stored and queued
        // again like a new track.
        if (existing?.status == "COMPLETED" && File(existing.filePath).exists()) continue
        if (existing?.status == "PAUSED") {
            // A paused track keeps its stored row; only its pausedIds entry and status change
            // before it is queued again.
            pausedIds.remove(track.videoId)
            downloadDao.updateStatus(track.videoId, "QUEUED")
            enqueueInternal(track)
            continue
        }
        val fileName = DownloadFileNames.fileNameFor(track.videoId, "audio/mp4", 140)
        val path = File(octaveCache.getDownloadsDir(), fileName).absolutePath
        val entity = track.toDownloadEntity(path, itag = 140, downloadedAt = System.currentTimeMillis())
        downloadDao.insert(entity)
        enqueueInternal(track)
    }
}
