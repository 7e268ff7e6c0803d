/*
 * Maps a downloads row to the app's Track and DownloadItem models. The stored status text is
 * turned back into a DownloadStatus, and the file is attached only when it is usable.
 */
package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cymevio.verieon.model.DownloadItem
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.model.Track
import java.io.File

/** A downloaded or in-progress download, keyed by videoId. */
@Entity(tableName = "downloads")
data class DownloadEntity(
    @PrimaryKey val videoId: String,
    val title: String,
    val artist: String,
    val album: String?,
    val thumbnailUrl: String?,
    val durationSeconds: Long?,
    val filePath: String,           // absolute path of the audio file
    val fileSizeBytes: Long,        // bytes written so far
    val totalBytes: Long,           // expected total (-1 if unknown)
    val itag: Int,                  // YouTube itag used
    val status: String,             // DownloadStatus name
    val errorMessage: String?,
    val downloadedAt: Long
) {
    /**
     * Copies only the metadata columns; path, size and status stay behind.
     */
    fun toTrack() = Track(
        videoId = videoId,
        title = title,
        artist = artist,
        album = album,
        durationSeconds = durationSeconds,
        thumbnailUrl = thumbnailUrl
    )

    /**
     * status must be a DownloadStatus constant name, or valueOf throws IllegalArgumentException.
     * The file is non-null only for a COMPLETED row whose file still exists. progressBytes
     * defaults to the stored fileSizeBytes, and callers can pass a live count instead.
     */
    fun toDownloadItem(progressBytes: Long = fileSizeBytes) = DownloadItem(
        track = toTrack(),
        status = DownloadStatus.valueOf(status),
        bytesDownloaded = progressBytes,
        totalBytes = totalBytes,
        file = File(filePath).takeIf { status == "COMPLETED" && it.exists() },
        itag = itag,
        errorMessage = errorMessage,
        downloadedAt = downloadedAt
    )
}
