/*
 * Applies each emitted speed value to the player with pitch fixed at 1, and ignores values that
 * arrive before the player is created.
 */
package com.cymevio.verieon.domain.player

import androidx.media3.common.PlaybackParameters
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackSpeedCollector(
    private val manager: PlayerManager,
) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        if (manager.playerCreated) {
            manager.player.playbackParameters = PlaybackParameters(value, 1f)
        }
    }
}
