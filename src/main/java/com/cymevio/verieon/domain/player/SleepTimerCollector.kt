package com.cymevio.verieon.domain.player

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Collects sleep timer [SleepTimerState] emissions.
 *
 * Starts the shake detector when both [SleepTimerState.shakeArmed] and the
 * shake-to-extend-timer preference are true, and stops it otherwise.
 */
internal class SleepTimerCollector(
    private val manager: PlayerManager,
) : FlowCollector<SleepTimerState> {
    override suspend fun emit(value: SleepTimerState) {
        // The preference is read again on every emission. Changing the preference alone does not
        // start or stop the detector until the next state arrives.
        if (value.shakeArmed && manager.preferencesStore.shakeToExtendTimer.first()) {
            manager.shakeDetector.start()
        } else {
            manager.shakeDetector.stop()
        }
    }
}
