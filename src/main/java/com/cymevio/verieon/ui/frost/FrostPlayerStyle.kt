/*
 * Draws the Frost-styled Now Playing screen from a PlayerStyleState snapshot and sends playback
 * actions through PlayerStyleCallbacks. The only local UI state is a scrub fraction, the open
 * panel and a karaoke flag. FrostPlayerStyle turns position and duration into a clamped progress
 * fraction, and lets the seek gesture override it through scrubProgress. That one value then
 * drives both the bar and the time labels. In the tools row, Queue and Lyrics open an inline panel
 * at the foot of a single scrolling column, while Download, Timer and EQ hand off to callbacks;
 * small private composables draw the icons and pills in FrostTokens colors.
 */
package com.cymevio.verieon.ui.frost

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Downloading
import androidx.compose.material.icons.filled.Equalizer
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.domain.player.RepeatMode
import coil.compose.AsyncImage
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.ui.player.KaraokeDialog
import com.cymevio.verieon.ui.player.LyricsSheetContent
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState
import com.cymevio.verieon.ui.player.formatTime
import com.cymevio.verieon.ui.player.seekBarGestures
import com.cymevio.verieon.ui.theme.DesignTokens
import com.cymevio.verieon.ui.player.AbLoopRow
import com.cymevio.verieon.ui.player.PlaybackErrorBlock
import com.cymevio.verieon.ui.player.VolumeSlider
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Frost theme Now Playing surface; the tools row below the transport controls holds
 * Queue, Lyrics, Download, Timer and EQ.
 */
@Composable
fun FrostPlayerStyle(
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    // track is read once for the title and artist; the artwork description reads state.track
    // directly, which is the same value.
    val track = state.track
    // A negative duration is treated as 0. That makes progress 0, turns any scrub fraction into
    // position 0 and keeps the remaining-time label at zero.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // Example: position 30000 ms of 120000 ms gives 0.25; a position past the end, 150000 ms,
    // gives 1.25 and is clamped to 1, so the filled bar never grows past the track.
    val progress =
        if (durationMs > 0L) {
            (state.positionMs.toFloat() / durationMs).coerceIn(0f, 1f)
        } else {
            // With no positive duration there is nothing to divide by, so the bar stays empty
            // instead of taking a NaN or infinite fraction.
            0f
        }

    // Null means no scrub value is set. The seekBarGestures callback writes a fraction here, and a
    // null from it returns the display to live progress. remember has no keys, so this, panel and
    // showKaraoke survive recomposition and track changes but reset when the screen leaves
    // composition.
    var scrubProgress by remember { mutableStateOf<Float?>(null) }
    // The filled bar and the thumb both read this single value, so they stay in step during a
    // drag.
    val displayedProgress = scrubProgress ?: progress
    // Example: a scrub fraction of 0.5 on 200000 ms shows 100000 ms, so the time labels follow the
    // finger rather than state.positionMs.
    val displayedPositionMs = scrubProgress?.let { (durationMs * it).toLong() } ?: state.positionMs
    // Only one panel is open at a time; the Queue and Lyrics pills switch between their own value
    // and NONE.
    var panel by remember { mutableStateOf(FrostPanel.NONE) }
    // Set from inside the lyrics sheet and cleared only by the dialog's dismiss callback.
    var showKaraoke by remember { mutableStateOf(false) }

    // BoxWithConstraints makes maxHeight known for the artwork size. For example, 700.dp of height
    // gives 228.dp of artwork, 600.dp gives 128.dp raised to 160.dp, and 900.dp gives 428.dp
    // capped at 320.dp.
    BoxWithConstraints(
        modifier =
            modifier
                .fillMaxSize()
                .background(FrostTokens.background),
    ) {
        // Artwork height follows the available height, kept between 160.dp and 320.dp.
        val artHeight = (maxHeight - 472.dp).coerceIn(160.dp, 320.dp)

        // The whole screen scrolls as one column, so on short screens the tools row and open
        // panels stay reachable below the minimum 160.dp artwork.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = DesignTokens.screenPadding)
                    .padding(top = 8.dp, bottom = 16.dp),
        ) {
            // Header: back button, title and a decorative snowflake; the title's weight(1f) takes
            // all the width between the two.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Back does no local work and goes straight to callbacks.onBack.
                IconButton(onClick = callbacks.onBack) { BackIcon() }
                // The spaced look comes from spaces written into the string plus a further 4.sp of
                // letterSpacing.
                Text(
                    text = "N O W   P L A Y I N G",
                    style =
                        MaterialTheme.typography.labelLarge.copy(
                            fontFamily = FontFamily.Serif,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 4.sp,
                        ),
                    color = FrostTokens.muted,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f),
                )
                // Decorative only; it has no click handler.
                FrostSnowflake(
                    color = FrostTokens.ice.copy(alpha = 0.8f),
                    modifier = Modifier.size(24.dp),
                )
            }

            Spacer(Modifier.height(16.dp))
            // The outer 8.dp padding leaves room for the corner snowflakes, which are pushed 4.dp
            // outward and so stay inside this box.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Modifier order matters here. shadow comes before clip so it is drawn outside the
                // rounded shape, and border comes after clip so the frame follows the same
                // corners.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(artHeight)
                            .shadow(12.dp, RoundedCornerShape(FrostTokens.playerArtRadius))
                            .clip(RoundedCornerShape(FrostTokens.playerArtRadius))
                            .border(
                                width = 2.dp,
                                color = FrostTokens.iceFrame,
                                shape = RoundedCornerShape(FrostTokens.playerArtRadius),
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Crop fills the fixed-height frame whatever the image's aspect ratio, cutting
                    // off the overflow.
                    AsyncImage(
                        model = state.hiresArtworkUrl,
                        contentDescription = "Album artwork for ${state.track.title}",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                // Both snowflakes are drawn after the artwork, so they sit on top of it, one past
                // the top-left corner and one past the bottom-right.
                FrostSnowflake(
                    color = FrostTokens.ice.copy(alpha = 0.9f),
                    modifier =
                        Modifier
                            .align(Alignment.TopStart)
                            .offset((-4).dp, (-4).dp)
                            .size(24.dp),
                )
                FrostSnowflake(
                    color = FrostTokens.ice.copy(alpha = 0.9f),
                    modifier =
                        Modifier
                            .align(Alignment.BottomEnd)
                            .offset(4.dp, 4.dp)
                            .size(24.dp),
                )
            }

            Spacer(Modifier.height(24.dp))
            // Title row: shuffle on the left, repeat on the right, the title filling the space
            // between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = callbacks.onToggleShuffle,
                    modifier = Modifier.size(36.dp),
                ) { ShuffleIcon(state) }
                // One line with an ellipsis, so a long title cannot push the shuffle and repeat
                // buttons out of the row.
                Text(
                    text = track.title,
                    style =
                        MaterialTheme.typography.titleLarge.copy(
                            fontFamily = FontFamily.Serif,
                            fontSize = 26.sp,
                            letterSpacing = 2.sp,
                        ),
                    color = FrostTokens.ink,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // Cycling is left to the callback; the icon only reflects state.repeatMode on the
                // next recomposition.
                IconButton(
                    onClick = callbacks.onCycleRepeatMode,
                    modifier = Modifier.size(36.dp),
                ) { RepeatIcon(state) }
            }
            // Artist line spans the full width under the title row and is cut to one line.
            Text(
                text = track.artist,
                style = MaterialTheme.typography.bodyMedium,
                color = FrostTokens.muted,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(16.dp))
            // The gesture modifier covers the whole column, including bar, thumb row and time
            // labels, so the touch area is much taller than the 4.dp bar. It gets durationMs, a
            // setter for scrubProgress and callbacks.onSeekTo.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .seekBarGestures(
                            durationMs,
                            { scrubProgress = it },
                            callbacks.onSeekTo,
                        ),
            ) {
                // Unfilled track; the played part is drawn inside it from the start edge.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .background(FrostTokens.track, RoundedCornerShape(2.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Width is the shown fraction of the track, e.g. 0.25 on a 320.dp track fills
                    // 80.dp.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(displayedProgress)
                                .height(4.dp)
                                .background(FrostTokens.ice, RoundedCornerShape(2.dp)),
                    )
                }
                // Thumb rides at the end of a box as wide as the played fraction.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(12.dp),
                ) {
                    // The thumb's right edge sits at the end of the played fraction, or at the
                    // thumb's own width near the start. At full progress it stays inside the
                    // track width.
                    Box(
                        modifier =
                            Modifier
                                .widthIn(min = 12.dp)
                                .fillMaxWidth(displayedProgress)
                                .height(12.dp),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        // Example: on a 300.dp track at 0.5 the box is 150.dp and the thumb spans
                        // 138 to 150.dp. At 0.02 the box would be 6.dp, but widthIn raises it to
                        // 12.dp, so the thumb starts at 0.
                        Box(
                            modifier =
                                Modifier
                                    .size(12.dp)
                                    .clip(CircleShape)
                                    .background(FrostTokens.ice, CircleShape),
                        )
                    }
                }
                Spacer(Modifier.height(4.dp))
                // Elapsed time on the left and remaining time on the right, both taken from the
                // shown position.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        text = formatTime(displayedPositionMs),
                        style = MaterialTheme.typography.bodySmall,
                        color = FrostTokens.muted,
                    )
                    // Remaining time is the duration minus the shown position, floored at 0. For
                    // example, 200000 − 150000 shows 50000 ms after a minus sign, and a position
                    // past the end shows zero.
                    Text(
                        text = "-" + formatTime((durationMs - displayedPositionMs).coerceAtLeast(0L)),
                        style = MaterialTheme.typography.bodySmall,
                        color = FrostTokens.muted,
                    )
                }
            }

            // The error block gets the full state and callbacks plus a fixed error tint that is
            // not taken from FrostTokens.
            PlaybackErrorBlock(state, callbacks, Color(0xFFFF8A80))

            Spacer(Modifier.height(4.dp))
            // The A-B loop row gets state.abLoop and the shared callbacks, drawn in the muted and
            // iceText colors.
            AbLoopRow(
                state.abLoop,
                callbacks,
                FrostTokens.muted,
                FrostTokens.iceText,
            )

            // Transport row: previous, play/pause and next, spaced evenly across the width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = callbacks.onPrevious,
                    modifier = Modifier.size(56.dp),
                ) { PreviousIcon() }
                // A plain clickable Box rather than an IconButton, so it can take
                // FrostTokens.playButtonSize. clickable comes after clip, so its press indication
                // stays inside the circle.
                Box(
                    modifier =
                        Modifier
                            .size(FrostTokens.playButtonSize)
                            .shadow(12.dp, CircleShape)
                            .clip(CircleShape)
                            .background(FrostTokens.glassTop, CircleShape)
                            .border(1.5.dp, FrostTokens.iceFrame, CircleShape)
                            .clickable(onClick = callbacks.onTogglePlayPause),
                    contentAlignment = Alignment.Center,
                ) {
                    // Glyph and content description both switch on state.isPlaying, so screen
                    // readers announce the action a tap will take.
                    Icon(
                        imageVector = if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (state.isPlaying) "Pause" else "Play",
                        modifier = Modifier.size(40.dp),
                        tint = FrostTokens.ice,
                    )
                }
                IconButton(
                    onClick = callbacks.onNext,
                    modifier = Modifier.size(56.dp),
                ) { NextIcon() }
            }

            Spacer(Modifier.height(16.dp))
            // Each of the five pills has weight(1f), so they share the width left after the four
            // 8.dp gaps equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Tapping Queue opens it and tapping again closes it; tapping it while Lyrics is
                // open replaces that panel.
                FrostToolPill(
                    label = "Queue",
                    icon = Icons.AutoMirrored.Filled.QueueMusic,
                    selected = panel == FrostPanel.QUEUE,
                    onAction = { panel = if (panel == FrostPanel.QUEUE) FrostPanel.NONE else FrostPanel.QUEUE },
                    modifier = Modifier.weight(1f),
                )
                FrostToolPill(
                    label = "Lyrics",
                    icon = Icons.Filled.MusicNote,
                    selected = panel == FrostPanel.LYRICS,
                    onAction = { panel = if (panel == FrostPanel.LYRICS) FrostPanel.NONE else FrostPanel.LYRICS },
                    modifier = Modifier.weight(1f),
                )
                // Read once so the label and icon below agree. A null downloadState gives a null
                // status and the plain "Download" pill.
                val downloadStatus = state.downloadState?.status
                // The label when has no else, so it must cover null and every DownloadStatus, and
                // a new status will not compile until it gets a branch; the icon when falls back
                // to the plain download icon through else. selected stays false, so this pill is
                // never highlighted.
                FrostToolPill(
                    label =
                        when (downloadStatus) {
                            null -> "Download"
                            DownloadStatus.QUEUED,
                            DownloadStatus.DOWNLOADING,
                            -> "Saving"
                            DownloadStatus.COMPLETED -> "Saved"
                            // FAILED reads "Retry", but the tap still goes to onDownloadAction, as
                            // it does in every other status.
                            DownloadStatus.FAILED -> "Retry"
                            DownloadStatus.PAUSED -> "Paused"
                        },
                    icon =
                        when (downloadStatus) {
                            DownloadStatus.COMPLETED -> Icons.Filled.DownloadDone
                            DownloadStatus.QUEUED,
                            DownloadStatus.DOWNLOADING,
                            -> Icons.Filled.Downloading
                            else -> Icons.Filled.Download
                        },
                    selected = false,
                    onAction = callbacks.onDownloadAction,
                    modifier = Modifier.weight(1f),
                )
                // Timer and EQ never show as selected; they only call their callbacks and keep no
                // panel state here.
                FrostToolPill(
                    label = "Timer",
                    icon = Icons.Filled.Timer,
                    selected = false,
                    onAction = callbacks.onOpenTimer,
                    modifier = Modifier.weight(1f),
                )
                FrostToolPill(
                    label = "EQ",
                    icon = Icons.Filled.Equalizer,
                    selected = false,
                    onAction = callbacks.onOpenEq,
                    modifier = Modifier.weight(1f),
                )
            }

            // The slider and its spacer appear only when state.showVolumeSlider is true; it gets
            // ink and ice colors.
            if (state.showVolumeSlider) {
                Spacer(Modifier.height(8.dp))
                VolumeSlider(
                    FrostTokens.ink,
                    FrostTokens.ice,
                )
            }

            // With no codec label, both the spacer and the text are left out, so no empty gap
            // appears.
            state.codecLabel?.let { label ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodySmall,
                    color = FrostTokens.muted,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
            }

            // The open panel is added at the end of the scrolling column, below the tools row.
            when (panel) {
                FrostPanel.QUEUE -> {
                    Spacer(Modifier.height(16.dp))
                    // Queue card, drawn with the same glass background, border and radius as the
                    // lyrics card.
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(FrostTokens.cardRadius))
                                .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
                                .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
                                .padding(12.dp),
                    ) {
                        Text(
                            text = "UP NEXT",
                            style =
                                MaterialTheme.typography.labelLarge.copy(
                                    fontWeight = FontWeight.SemiBold,
                                    letterSpacing = 2.sp,
                                ),
                            color = FrostTokens.muted,
                        )
                        Spacer(Modifier.height(8.dp))
                        // The max height bounds the lazy list inside the vertically scrolling
                        // column. Compose rejects a lazy list measured with unbounded height in
                        // its own scroll direction, and past 320.dp the queue scrolls by itself.
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp),
                            verticalArrangement = Arrangement.spacedBy(FrostTokens.QueueRowGap),
                        ) {
                            // Lazy list keys must be unique, so the key pairs the position with
                            // the videoId, which keeps a queue that holds the same videoId twice
                            // working. The index is also passed to the row as its position.
                            itemsIndexed(
                                state.queue,
                                key = { index, item -> "$index:${item.videoId}" },
                            ) { index, item ->
                                FrostQueueRow(
                                    index = index,
                                    item = item,
                                    state = state,
                                    callbacks = callbacks,
                                )
                            }
                        }
                    }
                }
                // Lyrics card, capped at 320.dp like the queue so a long sheet does not stretch
                // the page.
                FrostPanel.LYRICS -> {
                    Spacer(Modifier.height(16.dp))
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .heightIn(max = 320.dp)
                                .clip(RoundedCornerShape(FrostTokens.cardRadius))
                                .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
                                .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
                                .padding(12.dp),
                    ) {
                        // Lyrics follow the live player position, not displayedPositionMs, so they
                        // do not move while the seek bar is being dragged. Opening karaoke from inside
                        // the sheet closes the panel.
                        LyricsSheetContent(
                            positionMs = state.positionMs,
                            onOpenKaraoke = { panel = FrostPanel.NONE; showKaraoke = true },
                        )
                    }
                }
                // NONE adds nothing, so the column ends after the tools row or the codec label.
                FrostPanel.NONE -> Unit
            }
        }
    }
    // The dialog is composed outside the BoxWithConstraints, not inside the scrolling column. Like
    // the sheet, it reads the live state.positionMs.
    if (showKaraoke) {
        KaraokeDialog(positionMs = state.positionMs, onDismiss = { showKaraoke = false })
    }
}

/**
 * Back arrow in ink; the IconButton around it in the header handles the tap.
 */
@Composable
private fun BackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = FrostTokens.ink,
    )
}

/**
 * The glyph never changes; only the tint does, ice when state.shuffleEnabled is true and muted
 * otherwise.
 */
@Composable
private fun ShuffleIcon(state: PlayerStyleState) {
    Icon(
        imageVector = Icons.Filled.Shuffle,
        contentDescription = "Shuffle",
        tint = if (state.shuffleEnabled) FrostTokens.ice else FrostTokens.muted,
    )
}

/**
 * ONE switches to the repeat-one glyph. Every mode other than OFF is tinted ice, so any active
 * mode looks lit.
 */
@Composable
private fun RepeatIcon(state: PlayerStyleState) {
    Icon(
        imageVector = if (state.repeatMode == RepeatMode.ONE) Icons.Filled.RepeatOne else Icons.Filled.Repeat,
        contentDescription = "Repeat",
        tint = if (state.repeatMode != RepeatMode.OFF) FrostTokens.ice else FrostTokens.muted,
    )
}

/**
 * 32.dp glyph inside the 56.dp IconButton of the transport row.
 */
@Composable
private fun PreviousIcon() {
    Icon(
        imageVector = Icons.Filled.SkipPrevious,
        contentDescription = "Previous",
        modifier = Modifier.size(32.dp),
        tint = FrostTokens.ink,
    )
}

/**
 * Mirrors PreviousIcon with the skip-next glyph at the same 32.dp size.
 */
@Composable
private fun NextIcon() {
    Icon(
        imageVector = Icons.Filled.SkipNext,
        contentDescription = "Next",
        modifier = Modifier.size(32.dp),
        tint = FrostTokens.ink,
    )
}

/**
 * Fixed 64.dp tile with the icon over the label. When selected, the background becomes glassTop,
 * the border iceFrame, the icon tint ice and the label iceText. The label also serves as the
 * icon's content description.
 */
@Composable
private fun FrostToolPill(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes after clip, so the press indication stays inside the rounded corners.
    Box(
        modifier =
            modifier
                .height(64.dp)
                .clip(RoundedCornerShape(FrostTokens.cardRadius))
                .background(
                    if (selected) FrostTokens.glassTop else FrostTokens.glass,
                    RoundedCornerShape(FrostTokens.cardRadius),
                )
                .border(
                    1.dp,
                    if (selected) FrostTokens.iceFrame else FrostTokens.frostBorder,
                    RoundedCornerShape(FrostTokens.cardRadius),
                )
                .clickable(onClick = onAction),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(22.dp),
                tint = if (selected) FrostTokens.ice else FrostTokens.ink,
            )
            // One line with an ellipsis, because five pills share the width and a longer label
            // such as "Paused" can be cut short on narrow screens.
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall,
                color = if (selected) FrostTokens.iceText else FrostTokens.ink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
