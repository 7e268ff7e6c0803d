/*
 * Renders three full-screen player layouts (Material, full-art and a light Apple-like card) from
 * one PlayerStyleState, and reports every tap or seek only through the PlayerStyleCallbacks it is
 * given. The three public styles are built from the same private blocks: backdrop, top bar, like
 * button, artwork, title block, seek bar and codec label. They differ mainly in the colours passed
 * into those blocks and in how the transport controls are arranged. Data flows one way: state
 * arrives as plain values and leaves as callback calls. The only local UI state is the seek bar's
 * in-progress drag value and the Apple style's artwork scale animation.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.model.ArtworkSize
import com.cymevio.verieon.model.PlayerBackdrop
import com.cymevio.verieon.ui.common.Artwork

/** Material 3 player: artwork, title, seek bar and the controls on a Liquid Glass card. */
@Composable
fun MaterialPlayerStyle(state: PlayerStyleState, callbacks: PlayerStyleCallbacks) {
    // Theme colours are read here and passed down as parameters, so the shared blocks can draw
    // theme colours in this style, white on black in the full-art style, or fixed ink in the Apple
    // style.
    val onSurface = MaterialTheme.colorScheme.onSurface
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    // Glass is off on the minimal (plain) background.
    val glassCard = state.glassEnabled && state.backdrop != PlayerBackdrop.PLAIN
    // Box children draw in order, so the backdrop layer sits beneath the scrolling column of
    // controls.
    Box(Modifier.fillMaxSize()) {
        // The theme surface is the base colour that the plain, blurred and gradient backdrops
        // paint over or fade into.
        PlayerBackdropLayer(state, MaterialTheme.colorScheme.surface)
        // The column scrolls so that on short screens the lower controls and codec label stay
        // reachable.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PlayerTopBar(state, callbacks, onSurface)
            // When hideThumbnail is set, both the artwork and its leading spacer are dropped, so
            // the top bar is followed directly by the title spacing.
            if (!state.hideThumbnail) {
                Spacer(Modifier.height(16.dp))
                // SMALL artwork takes 70% of the column width and every other size takes the full
                // width; on a 360dp screen with 24dp side padding that is about 218dp versus
                // 312dp, and PlayerArtwork's aspect ratio then sets the height.
                PlayerArtwork(state, Modifier.fillMaxWidth(if (state.artworkSize == ArtworkSize.SMALL) 0.7f else 1f))
            }
            Spacer(Modifier.height(24.dp))
            TrackTitleBlock(state, onSurface, muted, TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            // This style uses the artwork colour as the seek bar accent, while the other two
            // styles pass white or ink.
            PlayerSeekBar(state, callbacks, state.artColor, muted)
            PlaybackErrorBlock(state, callbacks, MaterialTheme.colorScheme.error)
            AbLoopRow(state.abLoop, callbacks, muted, state.artColor)
            // Gloss and tint first, the contrast scrim on top, as glassBackdropArgb measures them.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .then(
                        if (glassCard) {
                            // The tint alpha and gloss alpha both come from glassIntensity, and
                            // the scrim alpha comes from the state.
                            Modifier
                                .background(state.glassTint.copy(alpha = state.glassIntensity.tintAlpha))
                                .background(Color.White.copy(alpha = state.glassIntensity.glossAlpha))
                                .background(Color.Black.copy(alpha = state.scrimAlpha))
                        } else {
                            // Without glass the card keeps its rounded clip but paints nothing, so
                            // the controls draw straight over the backdrop; the content builder
                            // receives the same flag.
                            Modifier
                        },
                    ),
                content = glassControlsCardContent(glassCard, state, callbacks),
            )
            // Shows nothing, not even its spacer, when the state has no codec label.
            CodecLabel(state, muted)
        }
    }
}

/** Artwork fills the screen; the controls sit over a dark gradient at the bottom. */
@Composable
fun FullArtPlayerStyle(state: PlayerStyleState, callbacks: PlayerStyleCallbacks) {
    // Secondary text is white at 70% opacity, because this style always sits on a black or artwork
    // background.
    val muted = Color.White.copy(alpha = 0.7f)
    // A black base shows wherever the backdrop layer leaves gaps.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        PlayerBackdropLayer(state, Color.Black)
        // The scrim is black at 35% at the top, fades to clear at 45% of the height, then reaches
        // 90% black at the bottom, so the white top bar and the bottom controls stay legible over
        // bright artwork.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(0f to Color.Black.copy(alpha = 0.35f), 0.45f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.9f)),
            ),
        )
        // This column does not scroll; the weighted spacer takes all the leftover height and
        // pushes the title and controls to the bottom edge.
        Column(Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 8.dp)) {
            PlayerTopBar(state, callbacks, Color.White)
            Spacer(Modifier.weight(1f))
            TrackTitleBlock(state, Color.White, muted, TextAlign.Start)
            Spacer(Modifier.height(12.dp))
            PlayerSeekBar(state, callbacks, Color.White, muted)
            // A fixed light red is used for errors here so they stand out against the dark scrim.
            PlaybackErrorBlock(state, callbacks, Color(0xFFFF8A80))
            AbLoopRow(state.abLoop, callbacks, muted, Color.White)
            // Unlike the Material style, the transport row is placed directly in the column rather
            // than inside a glass card, and it takes its accent and on-accent colours from the
            // artwork.
            TransportControls(
                isPlaying = state.isPlaying,
                shuffleEnabled = state.shuffleEnabled,
                repeatMode = state.repeatMode,
                artColor = state.artColor,
                onArtColor = state.onArtColor,
                onTogglePlayPause = callbacks.onTogglePlayPause,
                onNext = callbacks.onNext,
                onPrevious = callbacks.onPrevious,
                onToggleShuffle = callbacks.onToggleShuffle,
                onCycleRepeatMode = callbacks.onCycleRepeatMode,
            )
            PlayerActionsRow(callbacks, state.downloadState, tint = Color.White)
            // The volume slider appears only when showVolumeSlider is set.
            if (state.showVolumeSlider) VolumeSlider(iconTint = muted, accent = Color.White)
            CodecLabel(state, muted)
        }
    }
}

/**
 * Light, card-like player: the artwork shrinks back while paused, title and like sit on one row,
 * and the transport is plain black glyphs.
 */
@Composable
fun ApplePlayerStyle(state: PlayerStyleState, callbacks: PlayerStyleCallbacks) {
    // Ink and muted are fixed colours, not theme colours, because this style always draws on its
    // own light grey background.
    val ink = Color(0xFF1C1C1E)
    val muted = Color(0xFF6E6E73)
    // The scale animates between 1 and 0.82 whenever isPlaying flips, so paused artwork eases down
    // to 82% of its size.
    val artScale by animateFloatAsState(if (state.isPlaying) 1f else 0.82f, label = "appleArtScale")
    Box(Modifier.fillMaxSize().background(Color(0xFFF2F2F7))) {
        // An artwork-coloured wash at 30% opacity fades to transparent down the screen.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(state.artColor.copy(alpha = 0.3f), Color.Transparent))))
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 28.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This style has only a back button and no PlayerTopBar; the like button moves next to
            // the title instead.
            IconButton(onClick = callbacks.onBack) {
                Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Back", tint = muted)
            }
            if (!state.hideThumbnail) {
                // scale changes only the drawn size, not the layout size, so the spacing below
                // stays fixed while the paused artwork shrinks.
                PlayerArtwork(state, Modifier.fillMaxWidth(if (state.artworkSize == ArtworkSize.SMALL) 0.7f else 1f).scale(artScale))
            }
            Spacer(Modifier.height(28.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The weight lets the title block take the remaining width, so the like button
                // stays at the row's end even with long titles.
                Box(Modifier.weight(1f)) { TrackTitleBlock(state, ink, muted, TextAlign.Start) }
                LikeButton(state, callbacks, ink)
            }
            Spacer(Modifier.height(12.dp))
            PlayerSeekBar(state, callbacks, ink, muted)
            PlaybackErrorBlock(state, callbacks, Color(0xFFD70015))
            AbLoopRow(state.abLoop, callbacks, muted, ink)
            // This transport row has only previous, play/pause and next; shuffle and repeat become
            // text toggles further down.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = callbacks.onPrevious, modifier = Modifier.size(64.dp)) {
                    Icon(Icons.Filled.SkipPrevious, contentDescription = "Previous", modifier = Modifier.size(44.dp), tint = ink)
                }
                // The play/pause glyph comes from playPauseIconContent, chosen by isPlaying.
                IconButton(onClick = callbacks.onTogglePlayPause, modifier = Modifier.size(72.dp), content = playPauseIconContent(state.isPlaying))
                IconButton(onClick = callbacks.onNext, modifier = Modifier.size(64.dp)) {
                    Icon(Icons.Filled.SkipNext, contentDescription = "Next", modifier = Modifier.size(44.dp), tint = ink)
                }
            }
            if (state.showVolumeSlider) VolumeSlider(iconTint = muted, accent = ink)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                Text(
                    if (state.shuffleEnabled) "Shuffle on" else "Shuffle",
                    color = if (state.shuffleEnabled) ink else muted,
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = callbacks.onToggleShuffle).padding(8.dp),
                )
                // The when expression must cover every RepeatMode value, so adding a mode forces a
                // label to be chosen here.
                Text(
                    when (state.repeatMode) {
                        RepeatMode.OFF -> "Repeat"
                        RepeatMode.ALL -> "Repeat all"
                        RepeatMode.ONE -> "Repeat one"
                    },
                    color = if (state.repeatMode == RepeatMode.OFF) muted else ink,
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = callbacks.onCycleRepeatMode).padding(8.dp),
                )
            }
            PlayerActionsRow(callbacks, state.downloadState, tint = muted)
            CodecLabel(state, muted)
        }
    }
}

/**
 * Fills its parent according to the selected backdrop; `base` is the colour underneath the blurred
 * artwork, the bottom of the gradient, and the whole plain background.
 */
@Composable
private fun PlayerBackdropLayer(state: PlayerStyleState, base: Color) {
    when (state.backdrop) {
        PlayerBackdrop.ARTWORK_FULLSCREEN -> Artwork(
            state.track.thumbnailUrl,
            Modifier.fillMaxSize(),
            videoId = state.track.videoId,
            sizePx = 1080,
            cornerRadiusDp = 0.dp,
        )
        // The artwork is blurred by 48dp and drawn at 55% opacity, so the base colour shows
        // through it.
        PlayerBackdrop.BLURRED_ARTWORK -> Box(Modifier.fillMaxSize().background(base)) {
            Artwork(
                state.track.thumbnailUrl,
                Modifier.fillMaxSize().blur(48.dp).alpha(0.55f),
                videoId = state.track.videoId,
                sizePx = 1080,
                cornerRadiusDp = 0.dp,
            )
        }
        // The gradient runs from the artwork colour at 45% opacity at the top to the base colour
        // at the bottom.
        PlayerBackdrop.GRADIENT -> Box(
            Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(state.artColor.copy(alpha = 0.45f), base))),
        )
        PlayerBackdrop.PLAIN -> Box(Modifier.fillMaxSize().background(base))
    }
}

@Composable
private fun PlayerTopBar(state: PlayerStyleState, callbacks: PlayerStyleCallbacks, tint: Color) {
    // The weighted title fills the space between the back and like buttons, so it stays centred
    // between them.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = callbacks.onBack) {
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Back", tint = tint)
        }
        Text(
            "Now playing",
            modifier = Modifier.weight(1f),
            color = tint,
            style = MaterialTheme.typography.titleSmall,
            textAlign = TextAlign.Center,
        )
        LikeButton(state, callbacks, tint)
    }
}

/**
 * When liked, the heart is filled and tinted with the artwork colour; the content description
 * names the action a tap would perform.
 */
@Composable
private fun LikeButton(state: PlayerStyleState, callbacks: PlayerStyleCallbacks, tint: Color) {
    IconButton(onClick = callbacks.onToggleLike) {
        Icon(
            if (state.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
            contentDescription = if (state.isLiked) "Unlike" else "Like",
            tint = if (state.isLiked) state.artColor else tint,
        )
    }
}

/** Square when cropping is on, otherwise the video thumbnail's 16:9. */
@Composable
private fun PlayerArtwork(state: PlayerStyleState, modifier: Modifier) {
    // The aspect ratio is applied after the caller's width, so a 312dp width gives a 312dp square
    // or, at 16:9, a height of about 175.5dp.
    Artwork(
        state.track.thumbnailUrl,
        modifier.aspectRatio(if (state.cropArtwork) 1f else 16f / 9f),
        contentDescription = state.track.title,
        videoId = state.track.videoId,
        sizePx = 1080,
        cornerRadiusDp = state.cornerRadius.dp.dp,
    )
}

@Composable
private fun TrackTitleBlock(state: PlayerStyleState, titleColor: Color, artistColor: Color, align: TextAlign) {
    // Both texts fill the width so that textAlign has room to centre or start-align them.
    Column(Modifier.fillMaxWidth()) {
        Text(
            state.track.title,
            modifier = Modifier.fillMaxWidth(),
            color = titleColor,
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
            textAlign = align,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            state.track.artist,
            modifier = Modifier.fillMaxWidth(),
            color = artistColor,
            style = MaterialTheme.typography.titleMedium,
            textAlign = align,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Slider over the track; the thumb follows playback except while dragged, and seeks on release. */
@Composable
private fun PlayerSeekBar(state: PlayerStyleState, callbacks: PlayerStyleCallbacks, accent: Color, muted: Color) {
    // A negative duration is treated as zero.
    val durationMs = state.durationMs.coerceAtLeast(0L)
    // The progress fraction is clamped to 0..1, and a zero duration gives 0 instead of dividing by
    // zero; for example, 90,000ms of 180,000ms gives 0.5, and a position past the end gives 1.
    val progress = if (durationMs > 0L) (state.positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
    // The drag value is null while the user is not dragging, and remember keeps it across the
    // recompositions caused by playback ticks.
    var scrub by remember { mutableStateOf<Float?>(null) }
    // While dragging, the thumb follows the finger instead of playback.
    val shown = scrub ?: progress
    Slider(
        value = shown,
        onValueChange = { scrub = it },
        onValueChangeFinished = {
            scrub?.let { callbacks.onSeekTo((durationMs * it).toLong()) }
            scrub = null
        },
        modifier = Modifier.fillMaxWidth(),
        colors = SliderDefaults.colors(
            thumbColor = accent,
            activeTrackColor = accent,
            inactiveTrackColor = muted.copy(alpha = 0.3f),
        ),
    )
    Row(Modifier.fillMaxWidth()) {
        // The elapsed label follows the shown value, so it previews the drag target before any
        // seek happens.
        Text(formatTime((durationMs * shown).toLong()), color = muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.weight(1f))
        // The total time uses the clamped duration, so a negative input shows as zero.
        Text(formatTime(durationMs), color = muted, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun CodecLabel(state: PlayerStyleState, color: Color) {
    // When the label is null, neither the spacer nor the text takes any space.
    state.codecLabel?.let {
        Spacer(Modifier.height(8.dp))
        Text(it, modifier = Modifier.fillMaxWidth(), color = color, style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center)
    }
}
