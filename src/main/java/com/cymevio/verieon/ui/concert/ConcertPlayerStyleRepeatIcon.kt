/*
 * Builds the repeat button's content as a composable lambda read from PlayerStyleState. The icon
 * shape separates ONE from the other modes, and the tint separates OFF from the rest.
 */
package com.cymevio.verieon.ui.concert

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.ui.player.PlayerStyleState

/**
 * Content of the repeat/repeat-one button.
 */
internal fun concertPlayerStyleRepeatIcon(
    state: PlayerStyleState,
): @Composable () -> Unit = {
    Icon(
        imageVector = if (state.repeatMode == RepeatMode.ONE) {
            Icons.Filled.RepeatOne
        } else {
            // Every mode other than ONE, OFF included, shows this icon, so those modes differ only
            // by tint.
            Icons.Filled.Repeat
        },
        contentDescription = "Repeat",
        tint = if (state.repeatMode != RepeatMode.OFF) {
            // Every mode except OFF, ONE included, is highlighted amber.
            ConcertTokens.amber
        } else {
            // OFF dims the white to 70% alpha, the same inactive tint the shuffle icon uses.
            Color.White.copy(alpha = 0.7f)
        }
    )
}
