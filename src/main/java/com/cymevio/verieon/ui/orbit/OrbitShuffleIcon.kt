/*
 * Draws the shuffle icon, gold when shuffleEnabled is true and white at 70% alpha otherwise.
 * shuffleIcon wraps the state and invokes it immediately, so the flag is read during the caller's
 * composition.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.cymevio.verieon.ui.player.PlayerStyleState

private class OrbitShuffleIcon(
    private val state: PlayerStyleState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(imageVector = Icons.Filled.Shuffle, contentDescription = "Shuffle", tint = if (state.shuffleEnabled) {
            OrbitTokens.gold
        } else {
            Color.White.copy(alpha = 0.7f)
        })
    }
}

@Composable
internal fun shuffleIcon(state: PlayerStyleState) = OrbitShuffleIcon(state)()
