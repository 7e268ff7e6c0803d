package com.cymevio.verieon.ui.concert

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.cymevio.verieon.ui.player.PlayerStyleState

/**
 * Content of the shuffle button.
 */
internal fun concertPlayerStyleShuffleIcon(
    state: PlayerStyleState,
): @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Shuffle,
        contentDescription = "Shuffle",
        tint = if (state.shuffleEnabled) ConcertTokens.amber else Color.White.copy(alpha = 0.7f)
    )
}
