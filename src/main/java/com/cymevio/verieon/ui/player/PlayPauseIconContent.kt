package com.cymevio.verieon.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Play/pause icon shown inside the large transport controls.
internal fun playPauseIconContent(isPlaying: Boolean): @Composable () -> Unit = {
    val icon = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow
    val contentDescription = if (isPlaying) "Pause" else "Play"

    Icon(
        modifier = Modifier.size(50.dp),
        imageVector = icon,
        contentDescription = contentDescription,
        tint = Color.Black
    )
}
