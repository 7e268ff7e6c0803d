/*
 * Renders the now-playing screen from the player, style, song-menu and mood-dial view models. It
 * gathers their flows into local state and shows an empty state with only a back button when there
 * is no current track. Otherwise it derives an accent color from the hi-res artwork and publishes
 * it to the ambient store. It also works out the glass tint and scrim, prefetches the next track's
 * artwork, and builds one state object and one callbacks object. A skin key or, failing that, the
 * PlayerStyle chooses the body that renders. Local boolean flags decide which of the shared sheets
 * and the karaoke dialog are shown on top.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.R
import com.cymevio.verieon.data.innertube.ArtworkUrls
import com.cymevio.verieon.data.innertube.displayLabel
import com.cymevio.verieon.model.PlayerStyle
import com.cymevio.verieon.model.resolvePlayerBackdrop
import com.cymevio.verieon.ui.ambient.AmbientPalette
import com.cymevio.verieon.ui.ambient.LocalAmbientStore
import com.cymevio.verieon.ui.aurora.AuroraPlayerStyle
import com.cymevio.verieon.ui.aurora.MoodDialViewModel
import com.cymevio.verieon.ui.cassette.CassettePlayerStyle
import com.cymevio.verieon.ui.cleanlight.CleanLightPlayerStyle
import com.cymevio.verieon.ui.common.prefetchNextTrackArtwork
import com.cymevio.verieon.ui.common.SongMenuViewModel
import com.cymevio.verieon.ui.concert.ConcertPlayerStyle
import com.cymevio.verieon.ui.deck.DeckPlayerStyle
import com.cymevio.verieon.ui.frost.FrostPlayerStyle
import com.cymevio.verieon.ui.neon.NeonPlayerStyle
import com.cymevio.verieon.ui.orbit.OrbitPlayerStyle
import com.cymevio.verieon.ui.skin.LocalSkin
import com.cymevio.verieon.ui.vinyl.VinylPlayerStyle
import com.cymevio.verieon.ui.waveform.WaveformPlayerStyle
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Now-playing screen: an empty state when nothing is playing, otherwise the skin- or
 * [PlayerStyle]-specific player body plus its sheets. Derived colors, the ambient publish,
 * next-artwork prefetch and the codec label are computed once here and shared through one
 * [PlayerStyleState] / [PlayerStyleCallbacks].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NowPlayingScreen(
    viewModel: PlayerViewModel = hiltViewModel(),
    styleViewModel: PlayerStyleViewModel = hiltViewModel(),
    songMenuViewModel: SongMenuViewModel = hiltViewModel(),
    moodDialViewModel: MoodDialViewModel = hiltViewModel(),
    onBack: () -> Unit,
) {
    // Each collected flow triggers a recomposition when it emits, so everything derived below is
    // recomputed from the latest playback values.
    val currentTrack by viewModel.currentTrack.collectAsState()
    val isPlaying by viewModel.isPlaying.collectAsState()
    val positionMs by viewModel.positionMs.collectAsState()
    val durationMs by viewModel.durationMs.collectAsState()
    val queue by viewModel.queue.collectAsState()
    val currentIndex by viewModel.currentIndex.collectAsState()
    val error by viewModel.error.collectAsState()
    val errorCodeText by viewModel.errorCodeText.collectAsState()
    val isLiked by viewModel.isLiked.collectAsState()
    val audioQuality by viewModel.audioQuality.collectAsState()
    val shuffleEnabled by viewModel.shuffleEnabled.collectAsState()
    val repeatMode by viewModel.repeatMode.collectAsState()
    val currentStream by viewModel.currentStream.collectAsState()
    val ambientMode by viewModel.ambientMode.collectAsState()
    val showCodec by viewModel.showCodec.collectAsState()
    val liquidGlass by viewModel.liquidGlass.collectAsState()
    val glassIntensity by viewModel.liquidGlassIntensity.collectAsState()
    val tintFromArtwork by viewModel.liquidGlassTintFromArtwork.collectAsState()
    val abLoop by viewModel.abLoop.collectAsState()
    val playbackSpeed by viewModel.playbackSpeed.collectAsState()
    // These appearance settings come from the style view model rather than the player, but they
    // feed the same state object.
    val playerStyle by styleViewModel.playerStyle.collectAsState()
    val playerBackground by styleViewModel.playerBackground.collectAsState()
    val artworkSize by styleViewModel.artworkSize.collectAsState()
    val hideThumbnail by styleViewModel.hideThumbnail.collectAsState()
    val cropArtwork by styleViewModel.cropArtwork.collectAsState()
    val cornerRadius by styleViewModel.artworkCornerRadius.collectAsState()
    val showVolumeSlider by styleViewModel.showVolumeSlider.collectAsState()
    // Sheet visibility lives in remembered local state, not in a view model, so it is lost
    // whenever this composable leaves composition.
    var showQueueSheet by remember { mutableStateOf(false) }
    var showLyricsSheet by remember { mutableStateOf(false) }
    // With skipPartiallyExpanded = true, the lyrics sheet opens straight to full height. Its state
    // is created before the early return, so the remember call runs in the same order whether or
    // not a track exists.
    val lyricsSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showKaraoke by remember { mutableStateOf(false) }
    var showTimerSheet by remember { mutableStateOf(false) }
    var showEqSheet by remember { mutableStateOf(false) }

    // Copying into a local val allows a smart cast to non-null, because the delegated
    // `currentTrack` property cannot be smart-cast.
    val track = currentTrack
    if (track == null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.Start)) {
                Icon(Icons.Rounded.ArrowBack, contentDescription = stringResource(R.string.back), tint = MaterialTheme.colorScheme.onSurface)
            }
            // weight(1f) gives this box all the height left below the back button, so the message
            // is centered in that space rather than on the whole screen.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "Nothing playing — search for a song to start.",
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // Returning here skips every remember, effect and sheet below, so none of them run while
        // nothing is playing.
        return
    }

    // Keying on videoId creates a new download-state flow only when the track changes. Until that
    // flow first emits, the value is null.
    val downloadState by remember(track.videoId) { songMenuViewModel.downloadState(track.videoId) }
        .collectAsState(initial = null)

    // Hi-res hero artwork URL for this track.
    val hiresArtworkUrl = remember(track.videoId, track.thumbnailUrl) {
        // This is keyed on both the thumbnail URL and the videoId, so the URL is rebuilt only when
        // either one changes.
        ArtworkUrls.heroArtworkUrl(track.thumbnailUrl, track.videoId)
    }
    // One palette sample from the hi-res hero feeds both the accent and the ambient publish.
    val defaultAccent = MaterialTheme.colorScheme.primary
    // The theme primary is passed as the fallback argument. The returned raw color is used both
    // for publishing and for the accent when there is no ambient store.
    val rawArtColor = rememberArtworkColor(hiresArtworkUrl, defaultAccent)

    val ambientStore = LocalAmbientStore.current
    val skin = LocalSkin.current
    val context = LocalContext.current
    // Both accessibility flags are read from the context on every composition and passed along
    // with the ambient publish.
    val reduceMotion = reduceMotionRequested(context)
    val reduceTransparency = reduceTransparencyRequested(context)

    // Publishes the art color, ambient toggle, accessibility flags and the skin's accent to the
    // ambient store; re-runs when the art color, the ambient toggle or the skin changes.
    LaunchedEffect(rawArtColor, ambientMode, skin) {
        // toArgb gives a signed Int, and widening it to Long sign-extends it. Masking with
        // 0xFFFFFFFFL keeps the 32 color bits as a positive value, so opaque 0xFF112233 becomes
        // 4279312947 rather than a negative number. The reduce flags are not effect keys, so a
        // change to them alone does not publish again.
        ambientStore?.publish(
            rawArtColor.toArgb().toLong() and 0xFFFFFFFFL,
            ambientMode,
            reduceMotion,
            reduceTransparency,
            skin.accentHex,
        )
    }
    // The remembered fallback keeps one flow instance across recompositions, so collectAsState is
    // not restarted each frame when no ambient store is provided.
    val fallbackPaletteFlow = remember { MutableStateFlow(AmbientPalette.FALLBACK) }
    // When a store exists, its palette flow drives the aurora palette and the ambient accent. When
    // it doesn't, AmbientPalette.FALLBACK is collected instead.
    val ambientPalette by (ambientStore?.palette ?: fallbackPaletteFlow).collectAsState()

    // Effective accent: with Ambient OFF the theme's primary color; with Ambient ON the ambient
    // palette's primary (or the raw artwork color when no ambient store is provided).
    val artColor = if (ambientMode) {
        // When there is a store, the accent follows the processed palette rather than the raw
        // sample, so every body uses the same color that is published as ambient.
        if (ambientStore == null) rawArtColor else Color(ambientPalette.primaryArgb)
    } else {
        defaultAccent
    }
    // The foreground color is derived from the effective accent, so it stays paired with whatever
    // artColor resolved to.
    val onArtColor = onArtworkColor(artColor)

    // Liquid Glass: disabled on low-RAM devices or when reduce-transparency is requested.
    val glassEnabled = liquidGlass && !isLowRamDevice(context) && !reduceTransparency
    // Glass is tinted with the art color only when ambient mode and tint-from-artwork are both on.
    val glassTint = if (ambientMode && tintFromArtwork) artColor else NEUTRAL_GLASS_TINT
    // The scrim alpha is recomputed only when the tint or intensity changes. The backdrop color is
    // built from both values and then turned into an alpha for contrast.
    val scrimAlpha = remember(glassTint, glassIntensity) {
        scrimAlphaForContrast(glassBackdropArgb(glassTint, glassIntensity))
    }

    // Pre-warm the next queue item's hero artwork so skipping to it shows the art quickly.
    val nextTrack = queue.getOrNull(currentIndex + 1)
    // The effect is keyed on the next item's videoId, so it runs again only when the upcoming
    // track changes. With a queue of 3 and currentIndex 2, getOrNull(3) is null and nothing is
    // fetched.
    LaunchedEffect(nextTrack?.videoId) {
        // Only the next item is prefetched, never further ahead.
        if (nextTrack != null) prefetchNextTrackArtwork(context, nextTrack.thumbnailUrl, nextTrack.videoId)
    }

    // Codec super-caption with a speed badge when not at 1×. OFF → no label at all.
    val codecLabel = if (showCodec) currentStream?.let { displayLabel(it.format) + if (playbackSpeed != 1f) " · ${"%.2f".format(playbackSpeed)}×" else "" } else null

    // ── Shared state and callbacks handed to whichever player body renders. ──
    val moodOffset by moodDialViewModel.offset.collectAsState()
    // This is rebuilt on every recomposition from the values above. The backdrop is resolved from
    // the style and background settings, and auroraPalette carries the ambient palette even when
    // ambient mode is off.
    val styleState = PlayerStyleState(
        track = track,
        isPlaying = isPlaying,
        positionMs = positionMs,
        durationMs = durationMs,
        isLiked = isLiked,
        downloadState = downloadState,
        shuffleEnabled = shuffleEnabled,
        repeatMode = repeatMode,
        error = error,
        errorCodeText = errorCodeText,
        audioQuality = audioQuality,
        playbackSpeed = playbackSpeed,
        abLoop = abLoop,
        codecLabel = codecLabel,
        artColor = artColor,
        onArtColor = onArtColor,
        ambientMode = ambientMode,
        hiresArtworkUrl = hiresArtworkUrl,
        backdrop = resolvePlayerBackdrop(playerStyle, playerBackground),
        glassEnabled = glassEnabled,
        glassTint = glassTint,
        glassIntensity = glassIntensity,
        scrimAlpha = scrimAlpha,
        artworkSize = artworkSize,
        hideThumbnail = hideThumbnail,
        cropArtwork = cropArtwork,
        cornerRadius = cornerRadius,
        showVolumeSlider = showVolumeSlider,
        auroraPalette = ambientPalette,
        moodOffset = moodOffset,
        queue = queue,
        currentIndex = currentIndex,
    )
    // The lambdas capture the current track, downloadState and queue, and are recreated each
    // composition, so a tap always acts on the values shown. onPlayQueueAt and onSeekTo forward to
    // the view model without closing any sheet.
    val styleCallbacks = PlayerStyleCallbacks(
        onBack = onBack,
        onTogglePlayPause = viewModel::togglePlayPause,
        onNext = viewModel::next,
        onPrevious = viewModel::previous,
        onToggleShuffle = viewModel::toggleShuffle,
        onCycleRepeatMode = viewModel::cycleRepeatMode,
        onToggleLike = viewModel::toggleLike,
        onDownloadAction = { songMenuViewModel.downloadAction(track, downloadState) },
        onSeekTo = { viewModel.seekTo(it.toLong()) },
        onOpenQueue = { showQueueSheet = true },
        onOpenLyrics = { showLyricsSheet = true },
        onOpenTimer = { showTimerSheet = true },
        onOpenEq = { showEqSheet = true },
        onSetLoopA = viewModel::setLoopPointA,
        onSetLoopB = viewModel::setLoopPointB,
        onClearLoop = viewModel::clearLoop,
        onRetryPlayback = viewModel::retryPlayback,
        onPlayQueueAt = { viewModel.playQueue(queue, it) },
        onMoveQueueItem = { fromIndex, toIndex -> viewModel.moveQueueItem(fromIndex, toIndex) },
        onRemoveQueueItem = viewModel::removeQueueItem,
    )

    // ── Render: skin-key gates first, then the PlayerStyle enum. ──
    when {
        // Skin keys are checked before the PlayerStyle setting, so any of these ten exact key
        // strings overrides the chosen style. For example, skin "frost" with PlayerStyle.APPLE
        // renders FrostPlayerStyle.
        skin.key == "aurora" -> AuroraPlayerStyle(styleState, styleCallbacks)
        skin.key == "orbit" -> OrbitPlayerStyle(styleState, styleCallbacks)
        skin.key == "deck" -> DeckPlayerStyle(styleState, styleCallbacks)
        skin.key == "concert_stage" -> ConcertPlayerStyle(styleState, styleCallbacks)
        skin.key == "clean_light" -> CleanLightPlayerStyle(styleState, styleCallbacks)
        skin.key == "frost" -> FrostPlayerStyle(styleState, styleCallbacks)
        skin.key == "neon_grid" -> NeonPlayerStyle(styleState, styleCallbacks)
        skin.key == "waveform_live" -> WaveformPlayerStyle(styleState, styleCallbacks)
        skin.key == "vinyl_flow" -> VinylPlayerStyle(styleState, styleCallbacks)
        skin.key == "retro_cassette" -> CassettePlayerStyle(styleState, styleCallbacks)
        else -> when (playerStyle) {
            // The PlayerStyle setting picks the body only when the skin key matches none of the
            // cases above.
            PlayerStyle.MATERIAL -> MaterialPlayerStyle(styleState, styleCallbacks)
            PlayerStyle.FULL_ART -> FullArtPlayerStyle(styleState, styleCallbacks)
            PlayerStyle.APPLE -> ApplePlayerStyle(styleState, styleCallbacks)
        }
    }

    // ── Sheets, owned here so every style shares them. ──
    if (showQueueSheet) {
        // Unlike the body's onPlayQueueAt, onPlayAt here also closes the sheet after starting
        // playback. The aurora flag and skinKey both come from the active skin.
        QueueSheet(
            queue = queue,
            currentIndex = currentIndex,
            accentColor = artColor,
            aurora = skin.key == "aurora",
            skinKey = skin.key,
            onPlayAt = { viewModel.playQueue(queue, it); showQueueSheet = false },
            onMove = { f, t -> viewModel.moveQueueItem(f, t) },
            onRemove = viewModel::removeQueueItem,
            onClear = viewModel::clearQueue,
            onSaveAsPlaylist = viewModel::saveQueueAsPlaylist,
            onDismiss = { showQueueSheet = false },
            onToggleLike = { viewModel.toggleLike() },
        )
    }
    if (showLyricsSheet) {
        // The sheet state remembered above is reused, and dismissing only clears the flag.
        ModalBottomSheet(onDismissRequest = { showLyricsSheet = false }, sheetState = lyricsSheetState) {
            // Opening karaoke clears the lyrics flag and sets the karaoke flag in one click, so
            // the dialog replaces the sheet instead of stacking over it. positionMs is passed so
            // the lyrics follow playback.
            LyricsSheetContent(positionMs = positionMs, onOpenKaraoke = { showLyricsSheet = false; showKaraoke = true })
            Spacer(Modifier.height(16.dp))
        }
    }
    if (showKaraoke) {
        // The dialog gets the same collected position, so it updates on each position emission.
        KaraokeDialog(positionMs = positionMs, onDismiss = { showKaraoke = false })
    }
    if (showTimerSheet) {
        // The timer sheet receives the whole player view model rather than single callbacks.
        SleepTimerSheet(viewModel = viewModel, onDismiss = { showTimerSheet = false })
    }
    if (showEqSheet) {
        // The equalizer sheet also receives the full view model and closes only through its own
        // dismiss.
        EqualizerSheet(viewModel = viewModel, onDismiss = { showEqSheet = false })
    }
}
