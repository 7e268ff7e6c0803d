/*
 * Renders the full player screen from a PlayerStyleState, and routes every user action to a
 * PlayerStyleCallbacks lambda. Four pieces of state are local to this composable. scrub holds a
 * slider drag. face is the card side being shown, and shownFace with the flip Animatable turns the
 * card when face changes. showKaraoke opens the karaoke dialog. The top card is wrapped in
 * DeckFlickCard, whose committed flicks map to next, previous and like. The tools row switches the
 * card face or forwards to download, timer and EQ callbacks. DeckToolChip is the shared chip for
 * that row.
 */
package com.cymevio.verieon.ui.deck

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Downloading
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.player.AbLoopRow
import com.cymevio.verieon.ui.player.KaraokeDialog
import com.cymevio.verieon.ui.player.LyricsSheetContent
import com.cymevio.verieon.ui.player.PlaybackErrorBlock
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.VolumeSlider
import com.cymevio.verieon.ui.player.formatTime
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Deck player: the current track is the top card of a fanned hand. Flicking the card left plays
 * the next track, right the previous one, and up likes it. The Lyrics and Queue chips flip the
 * card to that face; tapping the open face's chip flips it back to the artwork.
 */
@Composable
fun DeckPlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    // state.track is read directly, so the title, artist and artwork below assume a current track
    // is present.
    val track = state.track
    // A negative duration is treated as 0, so the progress bar, the remaining time and the seek
    // target never go negative.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // For example, position 30000 of 120000 ms gives 0.25. A duration of 0 gives 0, and a position
    // past the end clamps to 1.
    val progress = (
        if (durationMs > 0L) state.positionMs.toFloat() / durationMs.toFloat() else 0f
        ).coerceIn(0f, 1f)
    // Non-null only while the slider is dragged; the seek is sent once on release.
    var scrub by remember { mutableStateOf<Float?>(null) }
    // Which side of the top card is showing; the Queue and Lyrics chips are the only code that
    // changes it.
    var face by remember { mutableStateOf(FanFace.ARTWORK) }
    // Set from the lyrics face's karaoke button and cleared by the dialog's dismiss.
    var showKaraoke by remember { mutableStateOf(false) }
    // Each face change turns the card in from edge-on, over FlipMs; the first face shows flat.
    val flip = remember { Animatable(0f) }
    // The face last turned to. It starts equal to face, so the LaunchedEffect's first run finds no
    // change, and the initial face appears without a flip.
    var shownFace by remember { mutableStateOf(face) }
    // Keyed on face, so a change during a running flip cancels it and starts a new turn from 90°.
    LaunchedEffect(face) {
        if (face != shownFace) {
            shownFace = face
            // Snapping to 90° puts the card edge-on, with the new face already swapped in.
            // Animating back to 0° then reveals it over FlipMs.
            flip.snapTo(90f)
            flip.animateTo(0f, tween(DeckTokens.FlipMs))
        }
    }
    // The same shape is used for the peeking cards, the top card and the artwork corners, so their
    // outlines match.
    val cardShape = RoundedCornerShape(DeckTokens.PlayerCardRadius)

    Box(modifier = modifier.fillMaxSize()) {
        // The felt colour is painted first, then a gradient over it: the artwork colour at 18% at
        // the top, a faint violet at the middle, and transparent at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DeckTokens.felt)
                .background(
                    Brush.verticalGradient(
                        0f to state.artColor.copy(alpha = 0.18f),
                        0.5f to DeckTokens.violet.copy(alpha = 0.05f),
                        1f to Color.Transparent,
                    ),
                ),
        )
        // The padding comes after verticalScroll, so it insets the scrolled content rather than
        // the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DesignTokens.screenPadding)
                .padding(top = 8.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = callbacks.onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
                }
                // weight(1f) gives the heading all the width between the back and like buttons,
                // and centres it there.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    DeckHeading()
                }
                // This heart toggles both ways; the flick-up gesture below can only like.
                IconButton(onClick = callbacks.onToggleLike) {
                    Icon(
                        imageVector = if (state.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = if (state.isLiked) "Unlike" else "Like",
                        tint = if (state.isLiked) DeckTokens.gold else Color.White.copy(alpha = 0.8f),
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The peeking cards sit behind the top card, drawn first so it covers them.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    .aspectRatio(0.8f),
                contentAlignment = Alignment.Center,
            ) {
                // Each listed rotation draws one full-size blank card, turned about its centre, so
                // the edges fan out from behind the top card.
                FAN_PEEK_ROTATIONS_DEGREES.forEach { degrees ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer { rotationZ = degrees }
                            .clip(cardShape)
                            .background(DeckTokens.cardSurface, cardShape)
                            .border(1.dp, DeckTokens.cardBorder, cardShape),
                    )
                }
                // Only next, previous and like are enabled for this surface. The track title is
                // passed so the flick card can name the item.
                DeckFlickCard(
                    surface = FlickSurface.PLAYER_FAN,
                    enabledActions = setOf(FlickAction.NEXT_TRACK, FlickAction.PREVIOUS_TRACK, FlickAction.LIKE),
                    itemTitle = track.title,
                    onCommit = { action ->
                        when (action) {
                            // A committed left flick goes to the same onNext callback as the skip
                            // button.
                            FlickAction.NEXT_TRACK -> callbacks.onNext()
                            FlickAction.PREVIOUS_TRACK -> callbacks.onPrevious()
                            // The toggle is called only when not liked, so flicking up on a liked
                            // track does nothing rather than unliking it.
                            FlickAction.LIKE -> if (!state.isLiked) callbacks.onToggleLike()
                            else -> {}
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The rotationY layer reads flip.value, so the whole card face, including its
                    // shadow and gold edge, turns during the flip.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.8f)
                            .graphicsLayer { rotationY = flip.value }
                            .shadow(12.dp, cardShape)
                            .clip(cardShape)
                            .background(DeckTokens.cardSurfaceTop, cardShape)
                            .border(1.5.dp, DeckTokens.gold, cardShape),
                    ) {
                        // The content switches on face, which changes at the same moment the card
                        // snaps edge-on, so the swap happens while it is turned away.
                        when (face) {
                            // Falls back to the track thumbnail when no high-resolution artwork
                            // URL is present.
                            FanFace.ARTWORK -> Artwork(
                                url = state.hiresArtworkUrl ?: track.thumbnailUrl,
                                modifier = Modifier.fillMaxSize(),
                                contentDescription = "Album artwork for ${track.title}",
                                videoId = track.videoId,
                                sizePx = 1080,
                                cornerRadiusDp = DeckTokens.PlayerCardRadius,
                            )
                            // The lyrics view follows the live playback position. Its karaoke
                            // button only raises the flag; the dialog is drawn after the main
                            // layout.
                            FanFace.LYRICS -> Box(Modifier.padding(12.dp)) {
                                LyricsSheetContent(
                                    positionMs = state.positionMs,
                                    onOpenKaraoke = { showKaraoke = true },
                                )
                            }
                            // The card's aspectRatio gives this LazyColumn a bounded height, so it
                            // scrolls inside the card while the outer Column scrolls the page.
                            FanFace.QUEUE -> LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // The position in state.queue is both the play target and the
                                // remove target. The row whose index equals state.currentIndex is
                                // marked current.
                                itemsIndexed(state.queue) { index, item ->
                                    DeckQueueRow(
                                        track = item,
                                        isCurrent = index == state.currentIndex,
                                        onPlay = { callbacks.onPlayQueueAt(index) },
                                        trailing = {
                                            if (index != state.currentIndex) {
                                                // The current track gets no remove button; any other
                                                // row is removed by its queue index.
                                                IconButton(onClick = { callbacks.onRemoveQueueItem(index) }) {
                                                    Icon(
                                                        Icons.Filled.Close,
                                                        contentDescription = "Remove ${item.title} from queue",
                                                        tint = Color.White.copy(alpha = 0.7f),
                                                    )
                                                }
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
            Text(
                text = track.title,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 26.sp, fontWeight = FontWeight.Black),
            )
            // The artist is always shown, even when blank, unlike SongRow, which skips a blank
            // artist.
            Text(
                text = track.artist,
                modifier = Modifier.fillMaxWidth(),
                color = DeckTokens.goldText,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(8.dp))
            // On release the fraction becomes milliseconds: 0.5 of 180000 ms seeks to 90000.
            // Clearing scrub then hands the thumb back to the live progress.
            Slider(
                value = scrub ?: progress,
                onValueChange = { scrub = it },
                onValueChangeFinished = {
                    scrub?.let { callbacks.onSeekTo((durationMs * it).toLong()) }
                    scrub = null
                },
                modifier = Modifier.fillMaxWidth(),
                colors = SliderDefaults.colors(
                    thumbColor = DeckTokens.gold,
                    activeTrackColor = DeckTokens.gold,
                    inactiveTrackColor = Color.White.copy(alpha = 0.2f),
                ),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = formatTime(state.positionMs),
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                )
                // The remaining time is duration minus position, floored at 0: 180000 − 45000
                // shows "-" with 135000 ms formatted. A position past the end shows "-" with 0.
                Text(
                    text = "-${formatTime((durationMs - state.positionMs).coerceAtLeast(0L))}",
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                )
            }
            // The error block is given the state and callbacks, plus a light red to stand out on
            // the dark felt.
            PlaybackErrorBlock(
                state = state,
                callbacks = callbacks,
                errorColor = Color(0xFFFF8A80),
            )
            // The A-B loop row gets only the abLoop slice of the state, with the deck's white tint
            // and gold accent.
            AbLoopRow(
                state = state.abLoop,
                callbacks = callbacks,
                tint = Color.White.copy(alpha = 0.75f),
                accent = DeckTokens.goldText,
            )
            Spacer(Modifier.height(8.dp))
            // SpaceEvenly spreads the five transport controls with equal gaps around each.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = callbacks.onToggleShuffle) {
                    Icon(
                        Icons.Filled.Shuffle,
                        "Shuffle",
                        tint = if (state.shuffleEnabled) DeckTokens.gold else Color.White.copy(alpha = 0.7f),
                    )
                }
                IconButton(onClick = callbacks.onPrevious, modifier = Modifier.size(56.dp)) {
                    Icon(Icons.Filled.SkipPrevious, "Previous", Modifier.size(32.dp), tint = Color.White)
                }
                // The play/pause button is a gold circle: the shadow is drawn outside, then
                // clipped, then filled. Its tap target is the 72dp circle.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .shadow(12.dp, CircleShape)
                        .clip(CircleShape)
                        .background(DeckTokens.gold, CircleShape)
                        .clickable(onClick = callbacks.onTogglePlayPause),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (state.isPlaying) "Pause" else "Play",
                        modifier = Modifier.size(40.dp),
                        tint = Color.Black,
                    )
                }
                IconButton(onClick = callbacks.onNext, modifier = Modifier.size(56.dp)) {
                    Icon(Icons.Filled.SkipNext, "Next", Modifier.size(32.dp), tint = Color.White)
                }
                // The icon changes only for ONE. Any mode other than OFF is tinted gold.
                IconButton(onClick = callbacks.onCycleRepeatMode) {
                    Icon(
                        imageVector = if (state.repeatMode == RepeatMode.ONE) Icons.Filled.RepeatOne else Icons.Filled.Repeat,
                        contentDescription = "Repeat",
                        tint = if (state.repeatMode != RepeatMode.OFF) DeckTokens.gold else Color.White.copy(alpha = 0.7f),
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // Every chip has weight(1f), so the five chips share the row width equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Tapping Queue while the queue is shown returns to the artwork. From the artwork
                // or lyrics it goes straight to the queue.
                DeckToolChip(
                    label = "Queue",
                    icon = Icons.AutoMirrored.Filled.QueueMusic,
                    selected = face == FanFace.QUEUE,
                    onAction = { face = if (face == FanFace.QUEUE) FanFace.ARTWORK else FanFace.QUEUE },
                    modifier = Modifier.weight(1f),
                )
                DeckToolChip(
                    label = "Lyrics",
                    icon = Icons.Filled.MusicNote,
                    selected = face == FanFace.LYRICS,
                    onAction = { face = if (face == FanFace.LYRICS) FanFace.ARTWORK else FanFace.LYRICS },
                    modifier = Modifier.weight(1f),
                )
                // The label and icon both come from state.downloadState's status. For the icon,
                // PAUSED, FAILED and null all fall into the plain Download icon.
                DeckToolChip(
                    label = when (state.downloadState?.status) {
                        null -> "Download"
                        DownloadStatus.COMPLETED -> "Saved"
                        DownloadStatus.DOWNLOADING,
                        DownloadStatus.QUEUED,
                        -> "Saving"
                        DownloadStatus.PAUSED -> "Paused"
                        DownloadStatus.FAILED -> "Retry"
                    },
                    icon = when (state.downloadState?.status) {
                        DownloadStatus.COMPLETED -> Icons.Filled.DownloadDone
                        DownloadStatus.DOWNLOADING,
                        DownloadStatus.QUEUED,
                        -> Icons.Filled.Downloading
                        else -> Icons.Filled.Download
                    },
                    selected = false,
                    onAction = callbacks.onDownloadAction,
                    modifier = Modifier.weight(1f),
                )
                DeckToolChip(
                    label = "Timer",
                    icon = Icons.Filled.Timer,
                    selected = false,
                    onAction = callbacks.onOpenTimer,
                    modifier = Modifier.weight(1f),
                )
                DeckToolChip(
                    label = "EQ",
                    icon = Icons.Filled.Equalizer,
                    selected = false,
                    onAction = callbacks.onOpenEq,
                    modifier = Modifier.weight(1f),
                )
            }
            // The volume slider appears only when state.showVolumeSlider is set; its spacer comes
            // with it.
            if (state.showVolumeSlider) {
                Spacer(Modifier.height(8.dp))
                VolumeSlider(
                    iconTint = Color.White,
                    accent = DeckTokens.gold,
                )
            }
            // A null codecLabel drops both the spacer and the text.
            state.codecLabel?.let { label ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = label,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.7f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
    // The karaoke dialog sits outside the main Box and is fed the same live position as the lyrics
    // face.
    if (showKaraoke) {
        KaraokeDialog(positionMs = state.positionMs, onDismiss = { showKaraoke = false })
    }
}

/** A small playing card in the tools row; the selected one is edged in gold. */
@Composable
private fun DeckToolChip(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Draws a chip whose selected state changes both its fill and its border from the plain card
    // colours to the top-card surface and gold. The whole padded column is the click target.
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .background(if (selected) DeckTokens.cardSurfaceTop else DeckTokens.cardSurface, shape)
            .border(1.dp, if (selected) DeckTokens.gold else DeckTokens.cardBorder, shape)
            .clickable(onClick = onAction)
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no contentDescription because the label text below names the chip.
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = DeckTokens.gold)
        Spacer(Modifier.height(4.dp))
        // A single line with ellipsis, since the five chips share one row and a long label must
        // not wrap.
        Text(
            text = label,
            color = if (selected) DeckTokens.goldText else Color.White,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
