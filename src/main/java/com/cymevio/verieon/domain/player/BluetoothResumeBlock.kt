/*
 * Resumes playback when the resume-on-Bluetooth preference is on, the player exists, and it is not
 * already playing.
 */
package com.cymevio.verieon.domain.player

import kotlinx.coroutines.flow.first

internal class BluetoothResumeBlock(
    private val manager: PlayerManager,
) {
    suspend operator fun invoke() {
        val resume = manager.preferencesStore.resumeOnBluetooth.first()
        if (resume && manager.playerCreated && !manager.player.isPlaying) {
            manager.player.play()
        }
    }
}
