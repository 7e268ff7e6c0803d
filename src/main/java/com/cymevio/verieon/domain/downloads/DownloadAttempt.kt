package com.cymevio.verieon.domain.downloads

import com.cymevio.verieon.data.innertube.StreamFormat
import com.cymevio.verieon.data.local.toDownloadEntity
import com.cymevio.verieon.model.Track
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Request

/**
 * One download attempt at a single resolved stream. Streams to a partial file
 * directly on disk, appending to it when a resume was requested and the server
 * answered 206; otherwise starts over.
 *
 * Progress goes to the DAO at most every 2000ms and to [_active] every 500ms.
 */
internal suspend fun DownloadManager.downloadAttempt(
    requestBuilder: Request.Builder,
    offset: Long,
    partFile: File,
    track: Track,
    finalFile: File,
    format: StreamFormat
) {
    okHttpClient.newCall(requestBuilder.build()).execute().use { resp ->
        if (!resp.isSuccessful) throw IOException("Download failed (HTTP ${resp.code})")
        val body = resp.body ?: throw IOException("Empty download response")
        // Only treat the response as a resume if we actually asked for one AND the
        // server agreed (206 Partial Content) — otherwise it sent the whole file.
        val resumed = offset > 0 && resp.code == 206
        // Only a genuine 206 continues from offset; a 200 carries the whole file, so the stale
        // partial file is deleted and writing starts from zero.
        val startBytes = if (resumed) offset else 0L
        if (!resumed) partFile.delete()

        val contentLength = body.contentLength() // -1 if the server didn't say.
        // Content-Length counts only the bytes sent, so a resume adds the offset: resuming at 1000
        // with 4000 sent gives 5000. An unknown length stays -1.
        val totalBytes = if (contentLength >= 0) startBytes + contentLength else -1L

        var downloaded = startBytes
        // Zero timestamps make the first chunk emit progress and write to the DAO at once.
        var lastDaoWrite = 0L
        var lastProgressEmit = 0L

        _active.value = DownloadManager.ActiveDownload(
            videoId = track.videoId,
            title = track.title,
            bytesDownloaded = downloaded,
            totalBytes = totalBytes
        )

        body.byteStream().use { input ->
            FileOutputStream(partFile, /* append = */ resumed).use { output ->
                val buffer = ByteArray(32 * 1024)
                while (true) {
                    // Checked before every read, so a stop takes effect between 32 KiB chunks
                    // rather than after the whole body.
                    checkStopped(track.videoId)
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                    downloaded += read

                    val now = System.currentTimeMillis()
                    if (now - lastProgressEmit >= 500L) {
                        lastProgressEmit = now
                        _active.value = DownloadManager.ActiveDownload(
                            videoId = track.videoId,
                            title = track.title,
                            bytesDownloaded = downloaded,
                            totalBytes = totalBytes
                        )
                    }
                    if (now - lastDaoWrite >= 2000L) {
                        lastDaoWrite = now
                        // Re-checked so a pause during the read isn't overwritten with DOWNLOADING.
                        checkStopped(track.videoId)
                        downloadDao.updateProgress(
                            track.videoId, "DOWNLOADING", downloaded, totalBytes
                        )
                    }
                }
            }
        }

        // Only a fully-written file is renamed to `finalFile`; a mid-download
        // failure leaves the partial file in place.
        if (!partFile.renameTo(finalFile)) throw IOException("Could not save the downloaded file")
        _active.value = null

        // A full insert rather than a status update records the final path, the stream's actual
        // itag and the size on disk.
        val finalEntity = track.toDownloadEntity(
            filePath = finalFile.absolutePath,
            itag = format.itag,
            downloadedAt = System.currentTimeMillis()
        ).copy(
            fileSizeBytes = finalFile.length(),
            totalBytes = totalBytes,
            status = "COMPLETED"
        )
        downloadDao.insert(finalEntity)
        postCompletionNotification(track)
        checkCacheAlert()
    }
}
