/*
 * Responds to boot, time and time-zone change broadcasts by re-reading the alarm settings and
 * rescheduling through AlarmScheduler. goAsync keeps the broadcast alive while the suspend call
 * runs in a coroutine. finish is always called in finally, so the broadcast is released even when
 * lookup or scheduling throws.
 */
package com.cymevio.verieon.domain.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Reschedules the enabled alarm after reboot or clock changes. */
class BootReceiver : BroadcastReceiver() {

    /**
     * SupervisorJob stops one failed launch from cancelling the scope; work runs on the main
     * thread.
     */
    private val receiverScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored and goAsync is not called.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED -> {
                val pending = goAsync()
                receiverScope.launch {
                    try {
                        // AlarmScheduler is fetched from the application's singleton component
                        // through BootReceiverEntryPoint.
                        val entryPoint = EntryPointAccessors.fromApplication(
                            context.applicationContext,
                            BootReceiverEntryPoint::class.java
                        )
                        entryPoint.alarmScheduler().scheduleFromSettings()
                    } catch (e: Exception) {
                        // Rescheduling is best-effort; failures are ignored.
                    } finally {
                        pending.finish()
                    }
                }
            }
        }
    }
}
