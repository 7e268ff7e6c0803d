/*
 * Draws the repeat icon from the player's repeat mode: ONE picks the single-repeat glyph, and
 * every other mode picks the plain one. Any mode except OFF is tinted gold, and OFF is dimmed
 * white at 70% alpha. repeatIcon builds the wrapper and invokes it at once.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.ui.player.PlayerStyleState

private class OrbitRepeatIcon(
    private val state: PlayerStyleState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(imageVector = if (state.repeatMode == RepeatMode.ONE) {
            Icons.Filled.RepeatOne
        } else {
            Icons.Filled.Repeat
        }, contentDescription = "Repeat", tint = if (state.repeatMode != RepeatMode.OFF) {
            OrbitTokens.gold
        } else {
            Color.White.copy(alpha = 0.7f)
        })
    }
}

@Composable
internal fun repeatIcon(state: PlayerStyleState) = OrbitRepeatIcon(state)()
