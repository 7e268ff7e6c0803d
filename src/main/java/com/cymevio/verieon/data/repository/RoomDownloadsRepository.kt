/*
 * Merges stored download rows with the one live in-progress download to expose per-track download
 * state as flows, and resolves completed downloads to files on disk. Control actions such as
 * enqueue, pause and retry go straight to DownloadManager, so this class only reads rows and never
 * writes them. DAO and file reads run on Dispatchers.IO. It also compares the stream cache size
 * with a user threshold and posts a notification when an alert applies.
 */
package com.cymevio.verieon.data.repository

import android.app.NotificationManager
import android.content.Context
import com.cymevio.verieon.data.cache.OctaveCache
import com.cymevio.verieon.data.local.DownloadDao
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.domain.downloads.CacheAlerts
import com.cymevio.verieon.domain.downloads.DownloadManager
import com.cymevio.verieon.domain.downloads.DownloadNotifications
import com.cymevio.verieon.model.DownloadItem
import com.cymevio.verieon.model.Track
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@Singleton
class RoomDownloadsRepository @Inject constructor(
    private val downloadDao: DownloadDao,
    private val downloadManager: DownloadManager,
    private val octaveCache: OctaveCache,
    @ApplicationContext private val context: Context,
    private val preferencesStore: PreferencesStore
) : DownloadsRepository {

    override fun downloads(): Flow<List<DownloadItem>> =
        combine(downloadDao.getAll(), downloadManager.active) { rows, active ->
            rows.map { row ->
                val sizeBytes = if (active?.videoId == row.videoId) active.bytesDownloaded else row.fileSizeBytes
                row.toDownloadItem(sizeBytes)
            }
        }

    override fun downloadState(videoId: String): Flow<DownloadItem?> {
        // Emits null while no row exists for videoId, and fills in live progress as downloads()
        // does.
        return combine(downloadDao.getFlow(videoId), downloadManager.active) { row, active ->
            row?.toDownloadItem(if (active?.videoId == videoId) active.bytesDownloaded else row.fileSizeBytes)
        }
    }

    /**
     * A COMPLETED row whose file has been deleted from disk still counts as not downloaded.
     */
    override fun isDownloaded(videoId: String): Flow<Boolean> =
        downloadDao.getFlow(videoId).map { row ->
            row != null && row.status == "COMPLETED" && File(row.filePath).exists()
        }

    override suspend fun localFileFor(videoId: String): File? = withContext(Dispatchers.IO) {
        val row = downloadDao.get(videoId) ?: return@withContext null
        // Any status other than COMPLETED yields null, even if a partial file exists at filePath.
        if (row.status == "COMPLETED") {
            val file = File(row.filePath)
            if (file.exists()) file else null
        } else null
    }

    override suspend fun localDownloadFor(videoId: String): DownloadItem? = withContext(Dispatchers.IO) {
        val row = downloadDao.get(videoId) ?: return@withContext null
        if (row.status != "COMPLETED") return@withContext null
        // Returns null when the mapped item has no file.
        row.toDownloadItem().takeIf { it.file != null }
    }

    /**
     * Pure delegation: DownloadManager owns all state changes, and the flows above pick them up
     * through the DAO and active.
     */
    override fun enqueue(track: Track) = downloadManager.enqueue(track)
    override fun pause(videoId: String) = downloadManager.pause(videoId)
    override fun resume(videoId: String) = downloadManager.resume(videoId)
    override fun remove(videoId: String) = downloadManager.remove(videoId)
    override fun retry(videoId: String) = downloadManager.retry(videoId)
    override fun retryAllFailed() = downloadManager.retryAllFailed()
    override fun downloadAll(tracks: List<Track>) = downloadManager.downloadAll(tracks)

    override fun storageUsedBytes(): Flow<Long> = downloadDao.completedBytes()
    override fun downloadCount(): Flow<Int> = downloadDao.completedCount()

    /**
     * Blocks the calling thread until the query returns, then drops items with a null file.
     */
    override fun getAllSync(): List<DownloadItem> = runBlocking(Dispatchers.IO) {
        downloadDao.getAllOnce()
            .map { it.toDownloadItem() }
            .filter { it.file != null }
    }

    override suspend fun clearStreamCache(): Unit = withContext(Dispatchers.IO) {
        octaveCache.clearStreamCache()
    }

    override suspend fun checkCacheAlert(): Boolean = withContext(Dispatchers.IO) {
        val enabled = preferencesStore.cacheAlertEnabled.first()
        val thresholdMb = preferencesStore.cacheAlertThresholdMb.first()
        val bytes = octaveCache.streamCacheBytes()
        val thresholdBytes = CacheAlerts.thresholdBytes(thresholdMb)
        // Returns false when alerts are disabled or usage is under the threshold.
        if (!CacheAlerts.shouldAlert(bytes, thresholdBytes, enabled)) return@withContext false
        // Still returns true without notification permission, so the caller learns the threshold
        // was crossed.
        if (!DownloadNotifications.canPostNotifications(context)) return@withContext true
        // Channels are ensured before every notify, so the alert works even if none was created
        // earlier.
        DownloadNotifications.ensureChannels(context)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A fixed ID makes repeat alerts replace the previous notification instead of stacking.
        manager.notify(
            DownloadNotifications.CACHE_ALERT_NOTIFICATION_ID,
            DownloadNotifications.cacheAlertNotification(context, bytes, thresholdBytes)
        )
        true
    }
}
