package com.cymevio.verieon.ui.concert

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.cymevio.verieon.ui.player.PlayerStyleState

/**
 * Content of the like/unlike button.
 */
internal fun concertPlayerStyleLikeIcon(
    state: PlayerStyleState,
): @Composable () -> Unit = {
    Icon(
        imageVector = if (state.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = if (state.isLiked) "Unlike" else "Like",
        tint = if (state.isLiked) ConcertTokens.red else Color.White
    )
}
