/*
 * Waits delayMs, then runs the recovery action only if no newer play request has changed the
 * manager's generation. If the action fails, the failure is logged and shown as a retry error, and
 * playback is marked stopped.
 */
package com.cymevio.verieon.domain.player

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal class ScheduleRecoveryBlock(
    private val delayMs: Long,
    private val manager: PlayerManager,
    private val generation: Int,
    private val action: () -> Unit,
) {
    suspend operator fun invoke() {
        delay(delayMs)
        if (manager.playGeneration != generation) return
        try {
            action.invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            val track = manager._currentTrack.value
            manager.logPlaybackFailure("recovery", "track=${track?.videoId}", t)
            manager._error.value = "Couldn't start playback — tap to retry"
            manager._isPlaying.value = false
        }
    }
}
