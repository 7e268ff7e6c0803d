/*
 * Renders a compact now-playing bar from the current track, play state, position and duration that
 * MainViewModel exposes as state flows, and sends play/pause and skip taps back to it. MiniPlayer
 * wraps MiniPlayerContent in a skin-styled Surface, and both layers call the same onClick. When
 * playback becomes active, the content checks POST_NOTIFICATIONS. If NotificationPermissionGate
 * agrees, it asks once and marks the view model's flag, which goes back into the gate as
 * alreadyAsked next time. Styling comes from comparing LocalSkin's key with fixed strings. Any key
 * that matches none of them falls through to MaterialTheme colors.
 */
package com.cymevio.verieon.ui.player

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.cymevio.verieon.data.innertube.ArtworkUrls
import com.cymevio.verieon.ui.MainViewModel
import com.cymevio.verieon.ui.aurora.AuroraTokens
import com.cymevio.verieon.ui.cassette.CassetteTokens
import com.cymevio.verieon.ui.cleanlight.CleanLightTokens
import com.cymevio.verieon.ui.frost.FrostTokens
import com.cymevio.verieon.ui.skin.LocalSkin
import com.cymevio.verieon.ui.vinyl.VinylTokens

/**
 * Draws only the outer shell (shape, fill, border, elevation) and leaves content and permission
 * handling to MiniPlayerContent.
 */
@Composable
fun MiniPlayer(
    viewModel: MainViewModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only these three keys change the shell. Every other skin, including those that tint the
    // progress bar below, gets the 28.dp shape and MaterialTheme surface and outline colors.
    val isAurora = LocalSkin.current.key == "aurora"
    val isCleanLight = LocalSkin.current.key == "clean_light"
    val isFrost = LocalSkin.current.key == "frost"

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        // Corner radius depends on the active skin.
        shape = if (isCleanLight) RoundedCornerShape(8.dp) else if (isFrost) RoundedCornerShape(16.dp) else RoundedCornerShape(28.dp),
        // Aurora uses its glass fill; the other skins use their own surface color.
        color = if (isAurora) AuroraTokens.glassFillStrong
        else if (isCleanLight) CleanLightTokens.surface
        else if (isFrost) FrostTokens.surface
        else MaterialTheme.colorScheme.surface,
        tonalElevation = 4.dp,
        shadowElevation = 4.dp,
        border = BorderStroke(
            width = 1.dp,
            color = if (isAurora) AuroraTokens.glassBorder
            else if (isCleanLight) CleanLightTokens.hairline
            else if (isFrost) FrostTokens.frostBorder
            else MaterialTheme.colorScheme.outlineVariant,
        ),
    ) {
        // Gets a fresh fillMaxWidth modifier rather than the caller's, so padding or offsets
        // passed to MiniPlayer apply to the shell only and are not applied twice.
        MiniPlayerContent(
            viewModel = viewModel,
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Can be placed without the MiniPlayer shell. In that case onClick defaults to a no-op, so taps on
 * the body do nothing.
 */
@Composable
fun MiniPlayerContent(
    viewModel: MainViewModel,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Each collectAsState subscribes for as long as this composable is shown. An emission from any
    // of the four flows recomposes the bar, so position updates redraw it continuously.
    val track by viewModel.currentTrack.collectAsState()
    val isPlaying by viewModel.isPlaying.collectAsState()
    val positionMs by viewModel.positionMs.collectAsState()
    val durationMs by viewModel.durationMs.collectAsState()

    // With no current track nothing is drawn, and the permission launcher and effect below are
    // never registered.
    val current = track ?: return

    // Ask for POST_NOTIFICATIONS once playback starts, if the gate allows it.
    val context = LocalContext.current
    // The result callback is empty. Whether the user grants or denies is not read here, because
    // the attempt is already recorded on the view model.
    val notificationLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
    ) { }
    // Keyed on isPlaying, so the block restarts on every play/pause change. Because it returns
    // early when paused, the check runs only when playback starts or the bar first appears while
    // playing.
    LaunchedEffect(isPlaying) {
        if (!isPlaying) return@LaunchedEffect
        val granted = ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
        // The gate decides from the SDK level, the current grant and the stored flag, so this
        // composable holds no version logic of its own.
        val shouldRequest = NotificationPermissionGate.shouldRequestNotificationPermission(
            sdkInt = Build.VERSION.SDK_INT,
            granted = granted,
            alreadyAsked = viewModel.notificationPermissionAsked,
        )
        if (shouldRequest) {
            // Set before launch, so a launch that throws still counts as asked and the request is
            // not retried on the next play.
            viewModel.notificationPermissionAsked = true
            // A failing launcher must not crash playback.
            try { notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) } catch (_: Throwable) {}
        }
    }

    // For example, 30000 ms of 120000 ms gives 0.25. A duration of 0 or less gives 0, and a
    // position past the duration is clamped to 1.
    val progress = if (durationMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f

    // Skin flags used by the shapes and colors below.
    val isAurora = LocalSkin.current.key == "aurora"
    // Orbit and Deck share Aurora's gold accent on the progress bar, even though the shell above
    // does not style them.
    val isOrbitOrDeck = LocalSkin.current.key == "orbit" || LocalSkin.current.key == "deck"
    val isVinyl = LocalSkin.current.key == "vinyl_flow"
    val isCassette = LocalSkin.current.key == "retro_cassette"
    val isCleanLight = LocalSkin.current.key == "clean_light"
    val isFrost = LocalSkin.current.key == "frost"

    Column(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Artwork uses the high-res URL built from the thumbnail and videoId. Clean Light and
            // Frost get the same rounded corners as their shell, and other skins get a circle. It
            // is decorative, so it has no content description.
            AsyncImage(
                model = ArtworkUrls.highResArtworkUrl(current.thumbnailUrl, current.videoId),
                contentDescription = null,
                modifier = Modifier
                    .size(44.dp)
                    .clip(if (isCleanLight) RoundedCornerShape(8.dp) else if (isFrost) RoundedCornerShape(16.dp) else CircleShape),
            )
            // weight(1f) gives the text column whatever width the artwork and buttons leave. Long
            // titles and artists are then cut to one ellipsized line instead of pushing the
            // buttons off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = current.title,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = current.artist,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // The icon follows the isPlaying flow, not the tap, so it changes only after the view
            // model emits the new state.
            IconButton(onClick = { viewModel.togglePlayPause() }) {
                Icon(
                    imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = if (isPlaying) "Pause" else "Play",
                    modifier = Modifier.size(24.dp),
                )
            }

            // Skipping is left entirely to the view model. When it changes currentTrack, the
            // artwork, text and progress recompose.
            IconButton(onClick = { viewModel.next() }) {
                Icon(
                    imageVector = Icons.Filled.SkipNext,
                    contentDescription = "Next",
                    modifier = Modifier.size(24.dp),
                )
            }
        }

        // Mini progress bar on the bottom edge of the shell.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxWidth().height(2.dp),
            // Aurora, Orbit and Deck use the gold accent.
            color = if (isAurora || isOrbitOrDeck) AuroraTokens.gold
                else if (isVinyl) VinylTokens.amber
                else if (isCassette) CassetteTokens.orange
                else if (isCleanLight) CleanLightTokens.accent
                else if (isFrost) FrostTokens.ice
                else MaterialTheme.colorScheme.primary,
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
        )
    }
}
