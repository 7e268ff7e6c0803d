package com.cymevio.verieon.domain.downloads

import android.app.NotificationManager
import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Foreground service that keeps downloads running while the app is backgrounded,
 * and shows the active download's progress via the progress notification.
 *
 * It bridges [DownloadManager] into the notification: as the active download reports progress
 * we re-post an ongoing notification; when the queue empties it stops itself.
 */
@AndroidEntryPoint
class OctaveDownloadService : Hilt_OctaveDownloadService() {

    @Inject lateinit var downloadManager: DownloadManager

    /**
     * Main dispatcher so notify, stopForeground and stopSelf run on the main thread. The scope is
     * cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * onStartCommand runs on every start request. This flag keeps a single collector.
     */
    private var watching = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Channels must exist before startForeground posts on CHANNEL_PROGRESS.
        DownloadNotifications.ensureChannels(this)
        // Must call startForeground promptly; start with the idle notice.
        startForeground(
            DownloadNotifications.PROGRESS_NOTIFICATION_ID,
            DownloadNotifications.idleNotification(this),
        )
        if (!watching) {
            watching = true
            scope.launch { watchQueue() }
        }
        // Not restarted by the OS if killed.
        return START_NOT_STICKY
    }

    /** Mirror the active item's progress into the ongoing notification; stop when idle. */
    private suspend fun watchQueue() {
        // Emits whenever either value changes, once both have produced a value.
        combine(downloadManager.active, downloadManager.pendingCount) { active, pending ->
            active to pending
        }.collect { (active, pending) ->
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (active != null) {
                nm.notify(
                    DownloadNotifications.PROGRESS_NOTIFICATION_ID,
                    DownloadNotifications.progressNotification(
                        this, active.title, active.bytesDownloaded, active.totalBytes,
                    ),
                )
            } else if (pending > 0) {
                // Items are queued but none running: keep the service alive with a calm notice.
                nm.notify(
                    DownloadNotifications.PROGRESS_NOTIFICATION_ID,
                    DownloadNotifications.idleNotification(this),
                )
            } else {
                // Truly idle: queue drained. Brief grace period, then wind down.
                delay(1_500)
                // Re-read after the delay because an item may have been queued or started during
                // the grace period. In that case the service keeps running.
                if (downloadManager.active.value == null && downloadManager.pendingCount.value == 0) {
                    // Removes the notification along with foreground state before the service
                    // stops.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopSelf()
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the collector so no notification is posted after destruction.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val ACTION_START = "com.cymevio.verieon.action.START_DOWNLOAD_SERVICE"
    }
}
