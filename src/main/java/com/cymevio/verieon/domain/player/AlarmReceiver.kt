/*
 * Handles alarm broadcasts, where the intent's action picks snooze, stop or play, and any other
 * action runs the full alarm fire path. Each broadcast is kept alive with goAsync and handled in a
 * coroutine on the main dispatcher, and the broadcast is finished however the handler ends.
 * Handlers get the player manager, preferences store and alarm scheduler from the Hilt singleton
 * graph through an entry point. Fire and stop both end by rescheduling from settings when daily
 * repeat is on, or by disabling the alarm otherwise.
 */
package com.cymevio.verieon.domain.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cymevio.verieon.MainActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AlarmReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_ALARM_FIRE = "com.cymevio.verieon.ALARM_FIRE"
        const val ACTION_SNOOZE     = "com.cymevio.verieon.ALARM_SNOOZE"
        const val ACTION_PLAY       = "com.cymevio.verieon.ALARM_PLAY"
        const val ACTION_STOP       = "com.cymevio.verieon.ALARM_STOP"
    }

    // SupervisorJob so one failing launch doesn't cancel siblings
    private val receiverScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        // goAsync keeps the broadcast alive after onReceive returns so the suspending handlers can
        // run, and the pending result must be finished once, which the finally block does.
        val pending = goAsync()
        receiverScope.launch {
            try {
                // A null or unmatched action, including ACTION_ALARM_FIRE, falls through to
                // onAlarmFire.
                when (intent.action) {
                    ACTION_SNOOZE -> onSnooze(context)
                    ACTION_STOP   -> onStop(context)
                    ACTION_PLAY   -> onPlay(context)
                    else          -> onAlarmFire(context)
                }
            } catch (_: Exception) {
            } finally {
                pending.finish()
            }
        }
    }

    private suspend fun onAlarmFire(context: Context) {
        val ep = entryPoint(context)

        // This is null when no track is current, and the notification is then posted with a null
        // name.
        val trackName = ep.playerManager().currentTrack.value?.let {
            "${it.title} — ${it.artist}"
        }

        // Post notification first
        AlarmNotifications.postAlarm(context, trackName)

        // Start foreground service — failures are ignored so playback still starts
        try {
            context.startForegroundService(Intent(context, PlaybackService::class.java))
        } catch (_: Throwable) {}

        // Play — runs regardless of the above
        try {
            ep.playerManager().playAlarm()
        } catch (_: Throwable) {}

        // Reschedule for repeat-daily or disable the one-shot
        val settings = ep.preferencesStore()
        // first() reads the stored flag once instead of collecting the flow.
        val repeatDaily = settings.alarmRepeatDaily.first()
        if (repeatDaily) {
            try { ep.alarmScheduler().scheduleFromSettings() } catch (_: Exception) {}
        } else {
            try { settings.setAlarmEnabled(false) } catch (_: Exception) {}
        }
    }

    private suspend fun onSnooze(context: Context) {
        val ep = entryPoint(context)
        // Each step is wrapped so a failure can't block the snooze
        try { ep.playerManager().pause() } catch (_: Throwable) {}
        AlarmNotifications.cancel(context)

        try { ep.alarmScheduler().snooze() } catch (_: Throwable) {}
    }

    private suspend fun onStop(context: Context) {
        val ep = entryPoint(context)

        try { ep.playerManager().pause() } catch (_: Throwable) {}
        AlarmNotifications.cancel(context)

        // The pending alarm is cancelled before the repeat check below may schedule the next one.
        try { ep.alarmScheduler().cancel() } catch (_: Throwable) {}

        // Reschedule for repeat-daily or disable
        val settings = ep.preferencesStore()
        val repeatDaily = settings.alarmRepeatDaily.first()
        if (repeatDaily) {
            try { ep.alarmScheduler().scheduleFromSettings() } catch (_: Exception) {}
        } else {
            try { settings.setAlarmEnabled(false) } catch (_: Exception) {}
        }
    }

    private suspend fun onPlay(context: Context) {
        val ep = entryPoint(context)
        val mgr = ep.playerManager()
        // Guard double-start
        if (mgr.isPlaying.value) { openApp(context); return }
        try { mgr.playAlarm() } catch (_: Throwable) {}
        openApp(context)
    }

    private fun openApp(context: Context) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is required to start an activity from a receiver's non-activity context,
            // and CLEAR_TOP brings an existing MainActivity instance to the top instead of
            // stacking another.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        try { context.startActivity(intent) } catch (_: Throwable) {}
    }

    /**
     * The entry point is resolved from the application context on each call, since this receiver
     * is not Hilt-injected.
     */
    private fun entryPoint(context: Context): AlarmReceiverEntryPoint =
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            AlarmReceiverEntryPoint::class.java
        )
}
