package com.cymevio.verieon.domain.player

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat

/** The alarm notification, with Play, Snooze and Stop actions handled by AlarmReceiver. */
object AlarmNotifications {
    const val CHANNEL_ALARM = "octave_alarm"
    const val ALARM_NOTIFICATION_ID = 2601

    private fun ensureChannel(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ALARM,
                "Alarm",
                NotificationManager.IMPORTANCE_HIGH,
            ).apply { description = "Music alarm" },
        )
    }

    private fun actionIntent(context: Context, action: String, requestCode: Int): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java).apply { this.action = action }
        return PendingIntent.getBroadcast(
            context, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /** Posts (or replaces) the alarm notification; [trackName] is null when no track is loaded. */
    fun postAlarm(context: Context, trackName: String?) {
        ensureChannel(context)
        val notification = NotificationCompat.Builder(context, CHANNEL_ALARM)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle("Alarm")
            .setContentText(trackName ?: "Time to wake up")
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .addAction(0, "Play", actionIntent(context, AlarmReceiver.ACTION_PLAY, 1))
            .addAction(0, "Snooze", actionIntent(context, AlarmReceiver.ACTION_SNOOZE, 2))
            .addAction(0, "Stop", actionIntent(context, AlarmReceiver.ACTION_STOP, 3))
            .build()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(ALARM_NOTIFICATION_ID, notification)
    }

    fun cancel(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(ALARM_NOTIFICATION_ID)
    }
}
