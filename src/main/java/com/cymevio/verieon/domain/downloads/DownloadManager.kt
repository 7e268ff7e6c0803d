/*
 * Downloads tracks one at a time and keeps a DAO row for each track in step with its progress.
 * Each public method launches on a shared IO scope, updates status strings such as QUEUED, PAUSED,
 * DOWNLOADING and FAILED, and ends in enqueueInternal. enqueueInternal adds the track to an
 * in-memory queue, starts the foreground service and makes sure one drain loop is running. The
 * loop passes each track to downloadOne, which retries downloadAttempt. Pause and removal work
 * through the shared pausedIds and deletedIds sets, which checkStopped polls. Callers observe
 * progress through active and pendingCount.
 */
package com.cymevio.verieon.domain.downloads

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.cymevio.verieon.data.cache.DownloadFileNames
import com.cymevio.verieon.data.cache.OctaveCache
import com.cymevio.verieon.data.innertube.SearchRepository
import com.cymevio.verieon.data.local.DownloadDao
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.local.toDownloadEntity
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.model.Track
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Kept as a singleton so that every caller shares the same queue, drain flag and stop sets.
 */
@Singleton
class DownloadManager @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val okHttpClient: OkHttpClient,
    private val searchRepository: SearchRepository,
    internal val downloadDao: DownloadDao,
    private val libraryRepository: LibraryRepository,
    private val preferencesStore: PreferencesStore,
    private val networkStatus: NetworkStatus,
    internal val octaveCache: OctaveCache,
) {
    /**
     * Because of SupervisorJob, a failure in one launched job does not cancel the scope or the
     * other jobs in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Only read or changed inside queueMutex.withLock, because many coroutines on IO threads use
     * it.
     */
    private val queue = ArrayDeque<Track>()
    private val queueMutex = Mutex()
    /**
     * True while a drain loop is running; compareAndSet in ensureProcessing keeps it to a single
     * loop.
     */
    private val processing = AtomicBoolean(false)

    data class ActiveDownload(
        val videoId: String,
        val title: String,
        val bytesDownloaded: Long,
        val totalBytes: Long,
    )

    /**
     * Set back to null after each attempt; enqueueInternal reads it so it does not queue the track
     * that is being transferred.
     */
    internal val _active = MutableStateFlow<ActiveDownload?>(null)
    val active: StateFlow<ActiveDownload?> = _active.asStateFlow()

    private val _pendingCount = MutableStateFlow(0)
    val pendingCount: StateFlow<Int> = _pendingCount.asStateFlow()

    /**
     * Synchronized sets, because checkStopped reads them from the transfer while other coroutines
     * change them.
     */
    internal val pausedIds = Collections.synchronizedSet(mutableSetOf<String>())
    private val deletedIds = Collections.synchronizedSet(mutableSetOf<String>())

    fun enqueue(track: Track) {
        scope.launch {
            val existing = downloadDao.get(track.videoId)
            // A COMPLETED row whose file is gone falls through and is downloaded again.
            if (existing?.status == "COMPLETED" && File(existing.filePath).exists()) {
                return@launch
            }
            // A missing, FAILED or other row gets a fresh entity. Its path assumes itag 140 until
            // downloadAttempt writes the resolved format's path.
            if (existing?.status != "PAUSED") {
                val fileName = DownloadFileNames.fileNameFor(
                    videoId = track.videoId,
                    mimeType = "audio/mp4",
                    itag = 140,
                )
                val filePath = File(octaveCache.getDownloadsDir(), fileName).absolutePath
                downloadDao.insert(
                    track.toDownloadEntity(
                        filePath = filePath,
                        itag = 140,
                        downloadedAt = System.currentTimeMillis(),
                    ),
                )
            } else {
                // A PAUSED row keeps its entity and its .part file, so the transfer resumes where
                // it stopped.
                pausedIds.remove(track.videoId)
                downloadDao.updateStatus(track.videoId, "QUEUED")
            }
            enqueueInternal(track)
        }
    }

    fun downloadAll(tracks: List<Track>) {
        scope.launch { downloadAllTracks(tracks) }
    }

    /**
     * The id goes into pausedIds before anything else, so a running transfer stops at its next
     * checkStopped. It stays there until resume, retry or enqueue removes it.
     */
    fun pause(videoId: String) {
        scope.launch {
            pausedIds.add(videoId)
            queueMutex.withLock { queue.removeAll { it.videoId == videoId } }
            refreshPendingCount()
            downloadDao.updateStatus(videoId, "PAUSED")
        }
    }

    /**
     * The id must leave pausedIds before requeueing, or checkStopped would abort the new attempt
     * at once.
     */
    fun resume(videoId: String) {
        scope.launch {
            val row = downloadDao.get(videoId) ?: return@launch
            if (row.status == "COMPLETED") return@launch
            pausedIds.remove(videoId)
            downloadDao.updateStatus(videoId, "QUEUED")
            enqueueInternal(row.toTrack())
        }
    }

    fun remove(videoId: String) {
        scope.launch {
            // The id stays in deletedIds until the track is enqueued again, so an active
            // transfer aborts at its next checkStopped.
            deletedIds.add(videoId)
            queueMutex.withLock { queue.removeAll { it.videoId == videoId } }
            refreshPendingCount()
            val entity = downloadDao.get(videoId)
            downloadDao.delete(videoId)
            if (entity != null) {
                // Deleting the .part file too means a later enqueue starts again from byte 0.
                File(entity.filePath).delete()
                File("${entity.filePath}.part").delete()
            }
            pausedIds.remove(videoId)
        }
    }

    /**
     * Behaves the same as resume: missing or COMPLETED rows are ignored.
     */
    fun retry(videoId: String) {
        scope.launch {
            val row = downloadDao.get(videoId) ?: return@launch
            if (row.status == "COMPLETED") return@launch
            pausedIds.remove(videoId)
            downloadDao.updateStatus(videoId, "QUEUED")
            enqueueInternal(row.toTrack())
        }
    }

    fun retryAllFailed() {
        scope.launch {
            downloadDao.getByStatus("FAILED").forEach { row ->
                pausedIds.remove(row.videoId)
                downloadDao.updateStatus(row.videoId, "QUEUED")
                enqueueInternal(row.toTrack())
            }
            // Also requeues rows that downloadOne left QUEUED while waiting for Wi-Fi. fail with
            // status QUEUED and a null message clears that note.
            downloadDao.getByStatus("QUEUED")
                .filter { it.errorMessage == "Waiting for Wi-Fi" }
                .forEach { row ->
                    downloadDao.fail(row.videoId, "QUEUED", null)
                    enqueueInternal(row.toTrack())
                }
        }
    }

    /**
     * Queues a track only when smart downloads are on, the device is on Wi-Fi, the row is not
     * COMPLETED, QUEUED or DOWNLOADING, and the track has at least 3 plays. runCatching drops any
     * error.
     */
    fun maybeAutoPromote(track: Track) {
        scope.launch {
            runCatching {
                if (!preferencesStore.smartDownloads.first()) return@launch
                if (!networkStatus.isWifi()) return@launch
                val existing = downloadDao.get(track.videoId)
                when (existing?.status) {
                    "COMPLETED" -> return@launch
                    "QUEUED", "DOWNLOADING" -> return@launch
                    else -> Unit
                }
                val plays = libraryRepository.playCount(track.videoId)
                if (plays < 3) return@launch
                enqueue(track)
            }
        }
    }

    fun resumeInterrupted() {
        scope.launch {
            // Rows still marked DOWNLOADING become PAUSED and are not requeued here; only QUEUED
            // rows go back into the queue.
            downloadDao.getByStatus("DOWNLOADING")
                .forEach { downloadDao.updateStatus(it.videoId, "PAUSED") }
            downloadDao.getByStatus("QUEUED")
                .forEach { enqueueInternal(it.toTrack()) }
        }
    }

    internal suspend fun enqueueInternal(track: Track) {
        // Clearing deletedIds first stops a track that was removed and then added again from being
        // aborted by checkStopped.
        deletedIds.remove(track.videoId)
        queueMutex.withLock {
            val alreadyQueued = queue.any { it.videoId == track.videoId }
            val currentlyDownloading = _active.value?.videoId == track.videoId
            if (!alreadyQueued && !currentlyDownloading) {
                queue.addLast(track)
            }
        }
        // Runs even when the track was a duplicate and was skipped, so the service and the loop
        // are still started.
        refreshPendingCount()
        startDownloadService()
        ensureProcessing()
    }

    private suspend fun refreshPendingCount() {
        _pendingCount.value = queueMutex.withLock { queue.size }
    }

    /**
     * The loop stops when the queue is empty or when downloadOne returns false.
     */
    private fun ensureProcessing() {
        if (processing.compareAndSet(false, true)) {
            scope.launch {
                try {
                    while (true) {
                        val track = queueMutex.withLock { queue.removeFirstOrNull() } ?: break
                        refreshPendingCount()
                        val proceed = downloadOne(track)
                        if (!proceed) break
                    }
                } finally {
                    processing.set(false)
                    // Checks the queue again after the flag is reset. Example: enqueueInternal
                    // adds a track after the loop found the queue empty but before
                    // processing.set(false); its own compareAndSet fails, so this check is what
                    // starts a new loop.
                    if (queueMutex.withLock { queue.isNotEmpty() }) ensureProcessing()
                }
            }
        }
    }

    private fun startDownloadService() {
        // Any exception from starting the service is dropped, so queueing still goes ahead.
        runCatching {
            val intent = Intent(context, OctaveDownloadService::class.java).apply {
                action = "com.example.verieon.action.START_DOWNLOAD_SERVICE"
            }
            context.startForegroundService(intent)
        }
    }

    /**
     * @return true to continue downloading rest of queue, false to wait (e.g. Wi-Fi required)
     */
    private suspend fun downloadOne(track: Track): Boolean {
        val wifiOnly = preferencesStore.downloadOnWifiOnly.first()
        val dataSaver = preferencesStore.dataSaver.first()
        // Either preference requires Wi-Fi. The track has already left the queue, so its row stays
        // QUEUED with a note until retryAllFailed requeues it.
        if ((wifiOnly || dataSaver) && !networkStatus.isWifi()) {
            downloadDao.fail(track.videoId, "QUEUED", "Waiting for Wi-Fi")
            return false
        }

        var lastError: IOException? = null
        // Two attempts: an IOException on attempt 0 is dropped and the download is tried again,
        // and one on attempt 1 marks the row FAILED. An IOException thrown while the id is paused
        // or deleted records no failure.
        repeat(2) { attempt ->
            try {
                downloadAttempt(track)
                return true
            } catch (stopped: DownloadStopped) {
                return true
            } catch (io: IOException) {
                lastError = io
                if (pausedIds.contains(track.videoId) || deletedIds.contains(track.videoId)) {
                    return true
                }
                if (attempt == 1) {
                    downloadDao.fail(track.videoId, "FAILED", lastError?.message ?: "Download failed")
                    return true
                }
            }
        }
        return true
    }

    private suspend fun downloadAttempt(track: Track) {
        // A failed resolution is turned into an IOException so that downloadOne's retry and
        // failure handling apply to it.
        val resolved = searchRepository.getResolvedStream(track.videoId).getOrElse { cause ->
            throw IOException(cause.message ?: "Could not load this song")
        }
        // Checked again after resolution, which may take a while, so a pause or removal in the
        // meantime stops the download before any bytes are fetched.
        checkStopped(track.videoId)

        val format = resolved.format
        // The name comes from the resolved format, so it can differ from the itag-140 path set in
        // enqueue.
        val finalPath = File(
            octaveCache.getDownloadsDir(),
            DownloadFileNames.fileNameFor(track.videoId, format.mimeType, format.itag),
        )
        val tempFile = File("${finalPath.absolutePath}.part")
        // A .part file of 1048576 bytes gives the header "bytes=1048576-" below; with no .part
        // file the request has no Range.
        val resumeFrom = if (tempFile.exists()) tempFile.length() else 0L

        val requestBuilder = Request.Builder()
            .url(resolved.url)
            .header("User-Agent", resolved.userAgent)
        if (resumeFrom > 0L) {
            requestBuilder.header("Range", "bytes=${resumeFrom}-")
        }

        // Writes the row again as DOWNLOADING, with the resolved path and itag.
        downloadDao.insert(
            track.toDownloadEntity(
                filePath = finalPath.absolutePath,
                itag = format.itag,
                downloadedAt = System.currentTimeMillis(),
            ).copy(status = "DOWNLOADING"),
        )

        // The finally block clears active whatever the outcome, so enqueueInternal can queue this
        // track again.
        withContext(Dispatchers.IO) {
            try {
                downloadAttempt(requestBuilder, resumeFrom, tempFile, track, finalPath, format)
            } finally {
                _active.value = null
            }
        }
    }

    private class DownloadStopped : IOException("Download stopped")
    /**
     * Throws when the id is in either stop set; downloadOne treats the result as a finished item.
     */
    internal fun checkStopped(videoId: String) {
        if (pausedIds.contains(videoId) || deletedIds.contains(videoId)) {
            throw DownloadStopped()
        }
    }

    internal fun postCompletionNotification(track: Track) {
        if (!DownloadNotifications.canPostNotifications(context)) return
        runCatching {
            DownloadNotifications.ensureChannels(context)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The id is the hash masked to 0..65535 plus 2000, so it falls in 2000..67535. Two
            // tracks can map to the same id, and the later notification then replaces the earlier
            // one.
            manager.notify(
                (track.videoId.hashCode() and 0xFFFF) + 2000,
                DownloadNotifications.completionNotification(context, track.title),
            )
        }
    }

    internal suspend fun checkCacheAlert() {
        // runCatching drops failures from preference reads or cache measurement. The threshold in
        // MB is converted to bytes with CacheAlerts.thresholdBytes before the comparison and again
        // for the notification.
        runCatching {
            val alertEnabled = preferencesStore.cacheAlertEnabled.first()
            val thresholdMb = preferencesStore.cacheAlertThresholdMb.first()
            val usage = octaveCache.streamCacheBytes()
            if (CacheAlerts.shouldAlert(
                    cacheBytes = usage,
                    thresholdBytes = CacheAlerts.thresholdBytes(thresholdMb),
                    enabled = alertEnabled,
                ) && DownloadNotifications.canPostNotifications(context)
            ) {
                DownloadNotifications.ensureChannels(context)
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(
                    DownloadNotifications.CACHE_ALERT_NOTIFICATION_ID,
                    DownloadNotifications.cacheAlertNotification(
                        context = context,
                        cacheBytes = usage,
                        thresholdBytes = CacheAlerts.thresholdBytes(thresholdMb),
                    ),
                )
            }
        }
    }
}
