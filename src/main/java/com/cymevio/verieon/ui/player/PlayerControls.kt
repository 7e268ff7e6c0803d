package com.cymevio.verieon.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.automirrored.filled.VolumeMute
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Downloading
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.Lyrics
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.Player
import com.cymevio.verieon.domain.player.AbLoopState
import com.cymevio.verieon.model.DownloadItem
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.ui.aurora.formatDurationSeconds
import kotlin.math.roundToInt

/** Formats a position in milliseconds as `m:ss` (or `h:mm:ss`); negative values read 0:00. */
fun formatTime(ms: Long): String = formatDurationSeconds(ms.coerceAtLeast(0L) / 1000) ?: "0:00"

/** Device (music stream) volume of the player, with mute and max icons at either end. */
@Composable
fun VolumeSlider(
    iconTint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    accent: Color,
    modifier: Modifier = Modifier,
    viewModel: PlayerViewModel = hiltViewModel(),
) {
    val player = viewModel.playerManager.player
    val maxVolume = player.deviceInfo.maxVolume.coerceAtLeast(1)
    var volume by remember(player) { mutableIntStateOf(player.deviceVolume) }
    // Follows volume changes made outside the slider, for example with the hardware keys.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onDeviceVolumeChanged(newVolume: Int, muted: Boolean) {
                volume = newVolume
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.AutoMirrored.Filled.VolumeMute, contentDescription = null, tint = iconTint)
        Slider(
            value = volume.toFloat(),
            onValueChange = {
                volume = it.roundToInt()
                player.setDeviceVolume(volume, 0)
            },
            valueRange = 0f..maxVolume.toFloat(),
            modifier = Modifier.weight(1f),
            colors = SliderDefaults.colors(
                thumbColor = accent,
                activeTrackColor = accent,
                inactiveTrackColor = accent.copy(alpha = 0.24f),
            ),
        )
        Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Volume", tint = iconTint)
    }
}

/**
 * A-B loop controls: set A, then B past it; Clear drops both. The points are shown once set, in
 * [accent] while the loop runs.
 */
@Composable
fun AbLoopRow(
    state: AbLoopState,
    callbacks: PlayerStyleCallbacks,
    tint: Color,
    accent: Color,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = callbacks.onSetLoopA) {
            Text("A", color = if (state.pointA != null) accent else tint)
        }
        // B only makes sense once A is set.
        TextButton(onClick = callbacks.onSetLoopB, enabled = state.pointA != null) {
            Text("B", color = if (state.pointB != null) accent else tint)
        }
        state.pointA?.let { a ->
            Text(
                formatTime(a) + (state.pointB?.let { " → ${formatTime(it)}" } ?: " → …"),
                color = if (state.isActive) accent else tint,
                style = MaterialTheme.typography.bodySmall,
            )
            TextButton(onClick = callbacks.onClearLoop) { Text("Clear", color = tint) }
        }
    }
}

/** The playback error with its code and a Retry button; nothing when there is no error. */
@Composable
fun PlaybackErrorBlock(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    errorColor: Color,
) {
    val error = state.error ?: return
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(8.dp))
        Text(error, color = errorColor, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        state.errorCodeText?.let {
            Text(it, color = errorColor.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(8.dp))
        OutlinedButton(onClick = callbacks.onRetryPlayback) { Text("Retry") }
    }
}

/** Queue, lyrics, download, sleep timer and equaliser buttons. */
@Composable
fun PlayerActionsRow(
    callbacks: PlayerStyleCallbacks,
    downloadState: DownloadItem?,
    tint: Color = MaterialTheme.colorScheme.onSurface,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = callbacks.onOpenQueue) {
            Icon(Icons.AutoMirrored.Filled.QueueMusic, contentDescription = "Queue", tint = tint)
        }
        IconButton(onClick = callbacks.onOpenLyrics) {
            Icon(Icons.Filled.Lyrics, contentDescription = "Lyrics", tint = tint)
        }
        IconButton(onClick = callbacks.onDownloadAction) {
            when (downloadState?.status) {
                DownloadStatus.COMPLETED -> Icon(Icons.Filled.DownloadDone, contentDescription = "Downloaded", tint = tint)
                DownloadStatus.QUEUED, DownloadStatus.DOWNLOADING ->
                    Icon(Icons.Filled.Downloading, contentDescription = "Downloading", tint = tint)
                else -> Icon(Icons.Filled.Download, contentDescription = "Download", tint = tint)
            }
        }
        IconButton(onClick = callbacks.onOpenTimer) {
            Icon(Icons.Filled.Timer, contentDescription = "Sleep timer", tint = tint)
        }
        IconButton(onClick = callbacks.onOpenEq) {
            Icon(Icons.Filled.Equalizer, contentDescription = "Equalizer", tint = tint)
        }
    }
}
