/*
 * Schedules one alarm-clock broadcast from the alarm settings in PreferencesStore.
 * scheduleFromSettings reads the enabled flag, hour and minute, and turns them into the next
 * matching wall-clock time with nextTriggerMs. It then hands that time to schedule, which
 * registers it with AlarmManager.setAlarmClock. snooze reuses schedule for a time ten minutes from
 * now, and cancel removes the pending broadcasts.
 */
package com.cymevio.verieon.domain.player

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.cymevio.verieon.MainActivity
import com.cymevio.verieon.data.local.PreferencesStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class AlarmScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferencesStore: PreferencesStore
) {
    /**
     * Looked up on each access; a null result makes schedule and cancel do nothing.
     */
    private val alarmManager: AlarmManager?
        get() = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

    private fun alarmIntent(requestCode: Int): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = AlarmReceiver.ACTION_ALARM_FIRE
        }
        // Intents with the same action, target and request code match, so FLAG_UPDATE_CURRENT
        // reuses one PendingIntent and a new setAlarmClock replaces the earlier alarm instead of
        // adding another.
        return PendingIntent.getBroadcast(
            context, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /** Returns the next epoch-millis at [hour]:[minute] today/tomorrow. */
    fun nextTriggerMs(hour: Int, minute: Int, nowMs: Long = System.currentTimeMillis()): Long {
        val cal = Calendar.getInstance().apply {
            timeInMillis = nowMs
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Uses the default time zone, and a time equal to or before now moves to tomorrow: at
        // 07:30 with hour 7, minute 0, today's 07:00 has passed, so 07:00 tomorrow is returned.
        if (cal.timeInMillis <= nowMs) cal.add(Calendar.DAY_OF_YEAR, 1)
        return cal.timeInMillis
    }

    suspend fun scheduleFromSettings() {
        // When the alarm is disabled this returns without scheduling, and an alarm already set is
        // left as it is.
        if (!preferencesStore.alarmEnabled.first()) return
        val hour = preferencesStore.alarmHour.first()
        val minute = preferencesStore.alarmMinute.first()
        schedule(nextTriggerMs(hour, minute))
    }

    fun schedule(triggerAtMs: Long) {
        val am = alarmManager ?: return
        // The show intent opens the main screen when the user taps the alarm info.
        am.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                triggerAtMs,
                PendingIntent.getActivity(
                    context, REQUEST_CODE_ALARM, Intent(context, MainActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            ),
            alarmIntent(REQUEST_CODE_ALARM)
        )
    }

    fun snooze() {
        // Goes through schedule, so the snooze uses REQUEST_CODE_ALARM and replaces the pending
        // alarm; 10 minutes is 600,000 ms.
        schedule(System.currentTimeMillis() + SNOOZE_MINUTES * 60_000)
    }

    /**
     * Cancels the broadcast PendingIntent for both request codes.
     */
    fun cancel() {
        alarmManager?.cancel(alarmIntent(REQUEST_CODE_ALARM))
        alarmManager?.cancel(alarmIntent(REQUEST_CODE_SNOOZE))
    }

    companion object {
        const val REQUEST_CODE_ALARM = 2501
        const val REQUEST_CODE_SNOOZE = 2502
        const val SNOOZE_MINUTES = 10L
        const val ALARM_RAMP_SECONDS = 30L
    }
}
