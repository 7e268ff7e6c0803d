/*
 * Builds the notifications the download service posts, on three channels that ensureChannels must
 * create before anything is shown. Every notification opens MainActivity through one shared
 * PendingIntent carrying the downloads route extra. The progress and idle notices share one
 * channel and PROGRESS_NOTIFICATION_ID, so posting either replaces the other in place. Cache
 * alerts use their own id and channel. canPostNotifications lets callers skip posting when the
 * runtime permission is missing.
 */
package com.cymevio.verieon.domain.downloads

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.cymevio.verieon.MainActivity

/** Builds the download progress, completion and cache alert notifications. */
object DownloadNotifications {
    const val CHANNEL_PROGRESS = "octave_downloads"
    const val CHANNEL_DONE = "octave_downloads_done"
    /**
     * Shared by progressNotification and idleNotification, so re-posting under this id swaps the
     * shown notice rather than stacking new ones.
     */
    const val PROGRESS_NOTIFICATION_ID = 1001
    const val CACHE_ALERT_NOTIFICATION_ID = 1002
    const val CHANNEL_CACHE = "octave_cache_alert"

    /** Create all channels. Safe to call repeatedly. */
    fun ensureChannels(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists does not override settings the user has
        // changed, so those settings survive repeated calls.
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_PROGRESS,
                "Downloads",
                NotificationManager.IMPORTANCE_LOW
            ).apply { description = "Download progress" },
        )
        // Default importance lets a finished download make noise, unlike the low-importance
        // progress channel.
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_DONE,
                "Download finished",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply { description = "A download finished" },
        )
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_CACHE,
                "Cache alerts",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply { description = "Cache size alerts" },
        )
    }

    /** True on pre-13, or when POST_NOTIFICATIONS is granted. */
    fun canPostNotifications(context: Context): Boolean {
        // Before Android 13 posting needs no runtime permission, so it is always allowed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Request code 0 with the same target component means every call yields the same
     * PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras in place.
     */
    private fun downloadsPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("octave_route", "downloads")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        return PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** Ongoing foreground notification while an item downloads (determinate when size is known). */
    fun progressNotification(
        context: Context,
        title: String,
        bytesDownloaded: Long,
        totalBytes: Long,
    ): Notification {
        // Alerting only once keeps each progress re-post from sounding or vibrating again.
        val builder = NotificationCompat.Builder(context, CHANNEL_PROGRESS)
            .setContentTitle("Downloading $title")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentIntent(downloadsPendingIntent(context))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        // A total of zero or less means the size is unknown, so the bar falls back to
        // indeterminate.
        if (totalBytes > 0L) {
            // Multiplying in Long before dividing keeps whole-percent precision without overflow:
            // 30_000_000 of 120_000_000 bytes gives 3_000_000_000 / 120_000_000 = 25.
            builder.setProgress(100, (100L * bytesDownloaded / totalBytes).toInt(), false)
        } else {
            builder.setProgress(0, 0, true)
        }
        return builder.build()
    }

    /** Calm "nothing downloading" state (e.g. items are queued but none is running). */
    fun idleNotification(context: Context): Notification =
        NotificationCompat.Builder(context, CHANNEL_PROGRESS)
            .setContentTitle("Downloads ready")
            .setContentText("Verieon downloads are up to date.")
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentIntent(downloadsPendingIntent(context))
            .setOngoing(false)
            .build()

    fun completionNotification(context: Context, title: String): Notification =
        NotificationCompat.Builder(context, CHANNEL_DONE)
            .setContentTitle("Downloaded")
            .setContentText(title)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentIntent(downloadsPendingIntent(context))
            .setAutoCancel(true)
            .build()

    /**
     * Uses decimal units and the default locale's number format: 2_500_000 gives "2.5 MB", 1_500
     * gives "2 KB" after rounding, and 999 gives "999 B".
     */
    private fun formatCacheSize(bytes: Long): String = when {
        bytes >= 1_000_000 -> "%.1f MB".format(bytes / 1_000_000.0)
        bytes >= 1_000 -> "%.0f KB".format(bytes / 1_000.0)
        else -> "$bytes B"
    }

    /** Alert that the stream cache has grown past the configured limit. */
    fun cacheAlertNotification(
        context: Context,
        cacheBytes: Long,
        thresholdBytes: Long,
    ): Notification =
        NotificationCompat.Builder(context, CHANNEL_CACHE)
            .setContentTitle("Cache is getting big")
            .setContentText(
                "Stream cache is using ${formatCacheSize(cacheBytes)} — " +
                    "over your ${formatCacheSize(thresholdBytes)} limit. Tap to clear it.",
            )
            .setSmallIcon(android.R.drawable.stat_sys_warning)
            .setContentIntent(downloadsPendingIntent(context))
            .setAutoCancel(true)
            .build()
}
