/*
 * Owns the app's single ExoPlayer and keeps a queue of tracks mirrored into it as a MediaItem
 * playlist, publishing current track, index, position, duration, error and resolved stream as
 * StateFlows for the UI. Commands such as playQueue, enqueue or next update the queue flows first,
 * then apply the same change to the fed player playlist so list index and player index stay
 * aligned; playAt and feedPlaylist hand the whole queue to the player. Listener callbacks do the
 * per-track bookkeeping (play, skip and complete records, Smart Queue notice, prefetch) and turn
 * errors into budgeted, generation-checked recoveries. A 500 ms poller drives position,
 * sleep-timer end of track, A-B looping, the alarm ramp and periodic position saves, and volume is
 * the product of the fade, ramp and duck factors. release must be the last call, since it cancels
 * the scope and frees the player.
 */
package com.cymevio.verieon.domain.player

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.cymevio.verieon.data.cache.OctaveCache
import com.cymevio.verieon.data.innertube.ArtworkUrls
import com.cymevio.verieon.data.innertube.ResolvedStream
import com.cymevio.verieon.data.innertube.SearchRepository
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.repository.DownloadsRepository
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.diagnostics.CrashLog
import com.cymevio.verieon.domain.downloads.DownloadManager
import com.cymevio.verieon.domain.downloads.NetworkStatus
import com.cymevio.verieon.domain.smartqueue.SmartQueueEngine
import com.cymevio.verieon.domain.smartqueue.SmartQueueScorer
import com.cymevio.verieon.model.Track
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * Properties and init run in declaration order: _queue and streamResolver must stay above player
 * because buildStockPlayer and the resolver's lookup use them, and playerListener must exist
 * before player attaches it.
 */
@Singleton
class PlayerManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val searchRepository: SearchRepository,
    private val libraryRepository: LibraryRepository,
    private val downloadsRepository: DownloadsRepository,
    private val downloadManager: DownloadManager,
    private val networkStatus: NetworkStatus,
    private val octaveCache: OctaveCache,
    internal val preferencesStore: PreferencesStore,
    private val equalizerManager: EqualizerManager,
    private val sleepTimer: SleepTimer,
    internal val queuePersistence: QueuePersistence,
    private val focusSoundPlayer: FocusSoundPlayer,
    internal val shakeDetector: ShakeDetector,
    private val bluetoothAudioWatcher: BluetoothAudioWatcher,
    internal val smartQueueEngine: SmartQueueEngine,
) {
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the poller, the collectors
     * or the other launches; release cancels it, which ends all of them.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    /**
     * Coroutines launched here run on the Main dispatcher, so their bodies touch player and the
     * plain vars below on the main thread.
     */
    private val scope = CoroutineScope(supervisorJob + Dispatchers.Main)

    // Smart Queue suggestions to Queue screen
    val smartSuggestions: StateFlow<List<SmartQueueScorer.ScoredTrack>>
        get() = smartQueueEngine.suggestions

    /**
     * Forwarded as is from SleepTimer; the shake detector collector in init starts and stops on
     * this same flow.
     */
    val sleepTimerState: StateFlow<SleepTimerState>
        get() = sleepTimer.state

    // ─── Public State ───

    internal val _currentTrack = MutableStateFlow<Track?>(null)
    /**
     * Set by playTrack, playQueue and playAt, and again by onMediaItemTransition, which may build
     * a Track from MediaItem metadata when the item's id isn't in the queue.
     */
    val currentTrack: StateFlow<Track?> = _currentTrack.asStateFlow()

    internal val _isPlaying = MutableStateFlow(false)
    /**
     * Mirrors Player.isPlaying through the listener; forced to false on errors, on STATE_ENDED and
     * when the queue is cleared.
     */
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _positionMs = MutableStateFlow(0L)
    /**
     * Refreshed by the poller every 500 ms and set immediately by seekTo, the A-B loop jump and
     * playAt, so the UI doesn't wait a poll tick.
     */
    val positionMs: StateFlow<Long> = _positionMs.asStateFlow()

    private val _durationMs = MutableStateFlow(0L)
    /**
     * Held at 0 whenever the player reports no positive duration, which is how an unknown duration
     * shows up here.
     */
    val durationMs: StateFlow<Long> = _durationMs.asStateFlow()

    internal val _queue = MutableStateFlow<List<Track>>(emptyList())
    /**
     * Once playlistFed is true, entry i of this list is the player's MediaItem i; every queue
     * mutation below keeps that alignment.
     */
    val queue: StateFlow<List<Track>> = _queue.asStateFlow()

    private val _currentIndex = MutableStateFlow(0)
    /**
     * Index into queue; reset to 0 when the queue empties, and updated by transitions, moves and
     * removals.
     */
    val currentIndex: StateFlow<Int> = _currentIndex.asStateFlow()

    // Non-null while a play attempt is failing/retrying;
    // Now Playing: shows message + retry.
    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Last PlaybackException.errorCode surfaced in `error` — exposed so
    // diagnostics can map playback failures to a known code rather than
    // parsing strings. null when not in an error state.
    private val _errorCode = MutableStateFlow<Int?>(null)
    val errorCode: StateFlow<Int?> = _errorCode.asStateFlow()

    private val _shuffleEnabled = MutableStateFlow(false)
    /**
     * Only the player's shuffle order changes; queue keeps its order, so currentIndex follows the
     * player's reported item, not a position in a shuffled list.
     */
    val shuffleEnabled: StateFlow<Boolean> = _shuffleEnabled.asStateFlow()

    private val _repeatMode = MutableStateFlow(RepeatMode.OFF)
    /**
     * Cycled by cycleRepeatMode and mapped onto player.repeatMode; anything but OFF turns off
     * Smart Queue continuation.
     */
    val repeatMode: StateFlow<RepeatMode> = _repeatMode.asStateFlow()

    private val _currentStream = MutableStateFlow<ResolvedStream?>(null)
    /**
     * Written only through streamResolver.onResolved when the id matches the current track, and
     * cleared by playAt so a new track shows no stream until its own resolve lands.
     */
    val currentStream: StateFlow<ResolvedStream?> = _currentStream.asStateFlow()

    // Stream resolution / client rotation / download resolution live in [StreamResolver].
    private val streamResolver = StreamResolver(
        context = context,
        searchRepository = searchRepository,
        downloadsRepository = downloadsRepository,
        networkStatus = networkStatus,
        trackFor = { videoId -> _queue.value.firstOrNull { it.videoId == videoId } },
    )

    // Per-track recovery budget + backoff state (see RecoveryBudget).
    // Prevents same-track retry amplification.
    private val recoveryBudget = RecoveryBudget()
    /**
     * At most one pending recovery: scheduleRecovery cancels the previous job before launching,
     * and every play, skip or queue change cancels it too.
     */
    private var recoveryJob: Job? = null

    // Bumped on every play/skip/queue change; a scheduled recovery only runs
    // while its generation is still current.
    internal var playGeneration = 0

    /**
     * Holds the single lookahead resolve; a new track change cancels any prefetch that is still
     * waiting out its delay.
     */
    private var prefetchJob: Job? = null

    // While in the future, lazy prefetch is skipped. Set from the rate-limit
    // failure reaction so background resolves don't amplify the flood, and
    // checked inside the prefetch job right before it resolves. Wall-clock
    // (System.currentTimeMillis).
    private var prefetchPausedUntilMs = 0L

    /**
     * Latched for the lifetime of the manager, so a poll that keeps failing writes one crash-log
     * entry, not one every 500 ms.
     */
    private var pollErrorLogged = false

    // Last position/duration seen by the poller; used to decide whether the
    // previous track played to its end on an automatic transition.
    private var lastPositionMs = 0L
    /**
     * Raw player.duration from the last poll, which can be negative; the completion check in
     * onMediaItemTransition therefore also requires it to be above 0.
     */
    private var lastDurationMs = 0L
    /**
     * Wall-clock time of the last throttled savePosition from pollOnce; saves happen at most once
     * per 10 s while playing.
     */
    private var lastQueuePositionSaveMs = 0L

    // videoId we've already recorded a play for. Keyed by video id (not a bare
    // boolean) so normal track changes still get exactly one play-record.
    private var lastRecordedVideoId: String? = null
    // videoId we've already logged a COMPLETE for, so a track yields at most
    // one complete entry.
    private var completeRecordedVideoId: String? = null

    // Smart-Queue continuation latches: at most ONE auto-appended song per
    // finished track, and the end-replay hitch guard replays a track at most
    // once — so an unstreamable file can never wedge the queue in a loop.
    private var smartAdvanceUsedVideoId: String? = null
    private var cutoffGuardUsedVideoId: String? = null

    // Position to start the next playAt from (set when a saved queue is
    // restored), instead of always starting at 0.
    private var pendingResumePositionMs = 0L

    // The queue is fed to ExoPlayer as a real MediaItem playlist (see
    // feedPlaylist); true once that has happened.
    private var playlistFed = false

    /**
     * Read by the listener, poller and commands before they touch player; set once when player is
     * built and never set back to false, not even by release.
     */
    @Volatile
    internal var playerCreated = false

    // ─── Audio Effects ───
    // Sleep fade, ducking and the alarm ramp go to `player.volume`
    // (pollOnce / audio focus / alarm ramp).
    // Speed applied via PlaybackParameters on the player.
    private var sleepFadeVolume = 1f              // sleep-timer fade
    /**
     * 0.2 while another app asks us to duck, 1 otherwise; multiplied into player.volume by
     * updateEffectiveVolume.
     */
    private var duckFactor = 1f                   // audio-focus ducking
    /**
     * Null when no alarm ramp is running; playAt resets it, and updateEffectiveVolume clears it
     * once the ramp completes.
     */
    private var alarmRampStartMs: Long? = null    // alarm volume ramp start

    // Night mode, skip silence and spatial audio run in the audio sink (OctaveRenderersFactory);
    // their settings are applied from init.
    private val nightModeProcessor = NightModeAudioProcessor()
    private val silenceSkipProcessor = SilenceSkipAudioProcessor()
    private val stereoWidenerProcessor = StereoWidenerAudioProcessor()

    // Starts PlaybackService (media session and notification) on the first play.
    internal val mediaSessionGate = MediaSessionGate()

    // ─── Audio Focus ───
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Null if the service lookup returns nothing, in which case ensureAudioFocus requests no focus
     * at all.
     */
    private val audioManager: AudioManager? =
        context.getSystemService(AudioManager::class.java)

    // ─── A-B Loop ───
    private val _abLoop = MutableStateFlow(AbLoopState())
    /**
     * Reset to an empty AbLoopState on every playAt, so loop points never carry over to another
     * track.
     */
    val abLoop: StateFlow<AbLoopState> = _abLoop.asStateFlow()

    /**
     * Each override wraps its work in try/catch so an exception inside our handling is written to
     * the crash log instead of propagating out of the player's listener dispatch.
     */
    private val playerListener = object : Player.Listener {
        // Plain pass-through of the player's state; the poller and the ENDED branch can also
        // overwrite it.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            try {
                _isPlaying.value = isPlaying
                if (mediaSessionGate.onPlayingChanged(isPlaying)) {
                    context.startService(Intent(context, PlaybackService::class.java))
                }
            } catch (e: Throwable) {
                logPlaybackFailure("listener:onIsPlayingChanged", "isPlaying=$isPlaying", e)
            }
        }

        // A pause for noisy audio, which Android sends just before a Bluetooth device goes, still
        // counts as playing, so the later removal arms the resume.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            bluetoothAudioWatcher.playbackActive =
                playWhenReady || reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY
        }

        // Delegates so that every path through the transition logic is covered by one catch.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            try {
                onMediaItemTransitionInner(mediaItem, reason)
            } catch (e: Throwable) {
                logPlaybackFailure("listener:onMediaItemTransition", "mediaId=${mediaItem?.mediaId}", e)
            }
        }

        // Finds the new item by mediaId, which seedMediaItem sets to the videoId. If the id isn't
        // in the queue, a Track is rebuilt from the item's metadata with album as given and the
        // fifth field null, and currentIndex is left unchanged.
        private fun onMediaItemTransitionInner(mediaItem: MediaItem?, reason: Int) {
            if (mediaItem == null) return
            val previous = _currentTrack.value
            // indexOfFirst means that with duplicate videoIds in the queue, currentIndex lands on
            // the earliest copy, not necessarily the item the player actually moved to.
            val idx = _queue.value.indexOfFirst { it.videoId == mediaItem.mediaId }
            if (idx >= 0) {
                val indexChanged = idx != _currentIndex.value
                _currentIndex.value = idx
                _currentTrack.value = _queue.value[idx]
                // Next, Previous and automatic advances move the index without playAt, so it is saved here.
                if (indexChanged) persistQueueNow()
            } else {
                val metadata = mediaItem.mediaMetadata
                _currentTrack.value = Track(
                    mediaItem.mediaId,
                    metadata.title?.toString().orEmpty(),
                    metadata.artist?.toString().orEmpty(),
                    metadata.albumTitle?.toString(),
                    null,
                    metadata.artworkUri?.toString(),
                )
            }
            // Guard only; both branches above leave a non-null track, so this return doesn't
            // happen in practice after a non-null mediaItem.
            val track = _currentTrack.value ?: return

            // An automatic advance to another track means the previous one
            // finished — log a complete if it had played at least 90 %.
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && previous != null &&
                previous.videoId != track.videoId &&
                lastDurationMs > 0 && lastPositionMs >= lastDurationMs * 0.9
            ) {
                // Uses the poller's last sample, up to ~500 ms stale. Example: lastDurationMs
                // 200_000 needs lastPositionMs of at least 180_000; a previous sample of 185_000
                // logs a complete for the previous track.
                recordCompleteOnce(previous)
            }

            // A real track change clears the per-track latches. Same id =
            // repeat-one wrap, which must not re-arm the once-per-track guards.
            if (track.videoId != previous?.videoId) {
                // Transitions to a new id re-arm the complete, cutoff-guard and Smart Queue
                // latches for the incoming track.
                completeRecordedVideoId = null
                cutoffGuardUsedVideoId = null
                smartAdvanceUsedVideoId = null
                _abLoop.value = AbLoopState()
                equalizerManager.applyForTrack(track.videoId)
            }

            // Sleep timer "end of track" — reason AUTO = track naturally finished
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && sleepTimer.onTrackEnded()) {
                // The sleep timer took this natural end as its stop signal, so playback pauses on
                // the new item and the return skips its play record, Smart Queue notice and
                // prefetch.
                pause()
                return
            }

            // playAt sets lastRecordedVideoId to null, so an explicit replay of the same track
            // records again while a repeat-one wrap (same id, no playAt) records nothing.
            if (track.videoId != lastRecordedVideoId) {
                lastRecordedVideoId = track.videoId
                recordPlayAsync(track)
            }

            // Notify Smart Queue of track change (fire-and-forget)
            if (track.videoId != previous?.videoId) {
                // Fired only for a real id change, so repeat-one wraps don't tell the engine the
                // track changed.
                scope.launch { MediaItemTransitionRefreshBlock(this@PlayerManager, track)() }
            }

            // Prefetch the next track's stream on every track change.
            schedulePrefetch()
        }

        // A new audio session means a new audio sink, so the equalizer is re-attached to the new
        // session id each time.
        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            try {
                equalizerManager.attach(audioSessionId)
            } catch (e: Throwable) {
                logPlaybackFailure("listener:onAudioSessionIdChanged", "sessionId=$audioSessionId", e)
            }
        }

        // Same wrapping as the other callbacks; the inner method is where READY and ENDED are
        // handled.
        override fun onPlaybackStateChanged(playbackState: Int) {
            try {
                onPlaybackStateChangedInner(playbackState)
            } catch (e: Throwable) {
                logPlaybackFailure("listener:onPlaybackStateChanged", "state=$playbackState", e)
            }
        }

        // Returns until playerCreated is set, because the body reads player.
        private fun onPlaybackStateChangedInner(playbackState: Int) {
            if (!playerCreated) return
            _isPlaying.value = player.isPlaying
            if (playbackState == Player.STATE_READY) {
                val dur = player.duration
                // Example: an unknown duration reported as a negative value becomes 0 here rather
                // than a negative length in the UI.
                _durationMs.value = if (dur > 0) dur else 0L
                _error.value = null
                _errorCode.value = null
                // READY also clears the visible error and reports readiness to recoveryBudget, so
                // a recovered track no longer counts as failing.
                recoveryBudget.onReady()
            }
            if (playbackState == Player.STATE_ENDED) {
                _isPlaying.value = false
                val endedTrack = _currentTrack.value
                // Only queue tracks get the cutoff guard, complete record and Smart Queue
                // continuation; a track rebuilt from metadata skips all three.
                val endedInQueue = endedTrack != null &&
                    _queue.value.any { it.videoId == endedTrack.videoId }
                if (endedTrack != null && endedInQueue) {
                    // End-of-content hitch guard: if the file dried up hugely
                    // short of its known duration, replay once so a load blip
                    // can't silently truncate the song.
                    val readDur = player.duration
                    val readPos = player.currentPosition.coerceAtLeast(0L)
                    // Integer math: readDur 240_000 gives a threshold of 216_000, so ending at
                    // 120_000 triggers one replay from 120_000. Tracks of 30 s or less never
                    // trigger it, and the latch allows one replay per track.
                    if (readDur > 30_000L && readPos < readDur * 9 / 10 &&
                        cutoffGuardUsedVideoId != endedTrack.videoId
                    ) {
                        cutoffGuardUsedVideoId = endedTrack.videoId
                        logPlaybackFailure(
                            "cutoffGuard",
                            "track=${endedTrack.videoId} ended at $readPos of $readDur — replaying",
                            null,
                        )
                        runCatching {
                            // After STATE_ENDED the player must be prepared again before play
                            // resumes; seeking to the same index and position continues from where
                            // the audio stopped.
                            player.seekTo(_currentIndex.value, readPos)
                            player.prepare()
                            player.play()
                        }
                        // This ENDED event is not treated as finished: no complete record, no
                        // Smart Queue step and no sleep-timer notice.
                        return
                    }
                    // The track played to its natural end — log a COMPLETE.
                    recordCompleteOnce(endedTrack)
                    // Only attempts continuation; that method checks repeat mode, the sleep timer
                    // and its own once-per-track latch.
                    maybeContinueWithSmartQueue(endedTrack)
                }
                // Runs for every ENDED that wasn't replayed by the guard, including tracks outside
                // the queue.
                sleepTimer.onTrackEnded()
            }
        }

        // If classification or recovery itself throws, the catch falls back to a fixed message
        // with the raw code so the UI still shows a retry.
        override fun onPlayerError(error: PlaybackException) {
            try {
                onPlayerErrorInner(error)
            } catch (e: Throwable) {
                logPlaybackFailure("listener:onPlayerError", "errorCode=${error.errorCode}", e)
                _error.value = "Couldn't start playback — tap to retry"
                _errorCode.value = error.errorCode
                _isPlaying.value = false
            }
        }

        private fun onPlayerErrorInner(error: PlaybackException) {
            val track = _currentTrack.value
            // The failure kind picks the recovery path below; each path either schedules a delayed
            // re-drive or gives up through surfaceFinalError.
            val kind = PlaybackRecovery.classify(error.errorCode, error.cause)
            // With no current track there is nothing to re-drive, so the error is final at once.
            if (track == null) {
                surfaceFinalError(error, kind)
                return
            }
            when (kind) {
                PlaybackFailureKind.RATE_LIMITED -> {
                    // Transient rate-limit: one same-position recover + a
                    // pacing cooldown so prefetch resolves don't pile onto an
                    // already-throttled key. No client retirement.
                    val delay = recoveryBudget.nextPacingDelayMs()
                    // A null delay means the pacing budget is spent; the error becomes final
                    // instead of retrying again.
                    if (delay == null) {
                        surfaceFinalError(error, kind)
                        return
                    }
                    // Example: a 5_000 ms pacing delay pauses prefetch until 35 s from now, 30 s
                    // beyond the retry itself.
                    prefetchPausedUntilMs = System.currentTimeMillis() + delay + 30_000L
                    logPlaybackFailure("playerError:rateLimited",
                        "track=${track.videoId} ${streamDetail()} errorCode=${error.errorCode} retryIn=${delay}ms", error)
                    _error.value = "Connection hiccup — retrying…"
                    // Re-drives at the current index and position, keeping the cached stream and
                    // resolver client.
                    scheduleRecovery(delay) { redriveInPlace() }
                }
                PlaybackFailureKind.RENDERER -> {
                    // Renderer failure — NOT a bad URL. Just re-drive the same
                    // session in place: no client retirement, no stream-cache
                    // drop.
                    val delay = recoveryBudget.nextRetryDelayMs(3_000L)
                    // Same budget rule as above, with 3_000 ms handed to nextRetryDelayMs for
                    // renderer failures.
                    if (delay == null) {
                        surfaceFinalError(error, kind)
                        return
                    }
                    logPlaybackFailure("playerError:renderer",
                        "track=${track.videoId} ${streamDetail()} errorCode=${error.errorCode} retryIn=${delay}ms", error)
                    _error.value = "Connection hiccup — retrying…"
                    scheduleRecovery(delay) { redriveInPlace() }
                }
                PlaybackFailureKind.EXPIRED_URL -> {
                    // Retire the client that minted the dead URL, drop its
                    // cache row, re-resolve.
                    streamResolver.excludeClientForTrack(track.videoId, _currentStream.value?.clientName)
                    // The cache row is cleared after the client is excluded, so the next resolve
                    // for this track cannot hand back the dead URL.
                    streamResolver.streamCache.clear(track.videoId)
                    // EXPIRED_URL then shares the bounded retry path with CONNECTION and GENERIC.
                    retryWithBudget(error, kind)
                }
                PlaybackFailureKind.CONNECTION,
                PlaybackFailureKind.GENERIC -> {
                    // Connection and generic failures drop the cached stream but keep the client,
                    // then take the same bounded retry.
                    streamResolver.streamCache.clear(track.videoId)
                    retryWithBudget(error, kind)
                }
            }
        }
    }

    // The stock ExoPlayer with the resolver's media source factory.
    val player: ExoPlayer = buildStockPlayer().also {
        // Attached before playerCreated is set; callbacks that guard on playerCreated ignore
        // anything arriving before the next line.
        it.addListener(playerListener)
        equalizerManager.attach(it.audioSessionId)
        // From here on the listener, poller and commands may use player.
        playerCreated = true
    }

    /**
     * Builds one ExoPlayer: focus is handled manually (the false flag), unplugged headphones pause
     * playback, and media sources come from the resolver's factory over octaveCache.
     */
    private fun buildStockPlayer(): ExoPlayer {
        // WAKE_LOCK is checked once at build time; wakeModeFor turns the answer into the wake mode
        // used below.
        val granted = ContextCompat.checkSelfPermission(
            context, Manifest.permission.WAKE_LOCK,
        ) == PackageManager.PERMISSION_GRANTED
        // Buffer up to 6 minutes ahead with min and max equal, start playing once 150 ms is
        // buffered (500 ms after a rebuffer), and let the time thresholds win over size limits.
        return ExoPlayer.Builder(context)
            .setHandleAudioBecomingNoisy(true)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                /* handleAudioFocus = */ false,
            )
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        /* minBufferMs = */ 6 * 60 * 1000,
                        /* maxBufferMs = */ 6 * 60 * 1000,
                        /* bufferForPlaybackMs = */ 150,
                        /* bufferForPlaybackAfterRebufferMs = */ 500,
                    )
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build(),
            )
            .setWakeMode(wakeModeFor(granted))
            .setSeekBackIncrementMs(5_000)
            .setSeekForwardIncrementMs(5_000)
            .setDeviceVolumeControlEnabled(true)
            // Media sources are built on the data source factory from
            // StreamResolver.mediaSourceFactory.
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(streamResolver.mediaSourceFactory(octaveCache)),
            )
            .setRenderersFactory(
                OctaveRenderersFactory(context, arrayOf(nightModeProcessor, silenceSkipProcessor, stereoWidenerProcessor)),
            )
            .build()
            // Platform audio offload stays disabled, pinned explicitly.
            .apply {
                // Rebuilds the player's current track selection parameters with offload disabled,
                // leaving the other settings untouched.
                trackSelectionParameters = trackSelectionParameters.buildUpon()
                    .setAudioOffloadPreferences(
                        TrackSelectionParameters.AudioOffloadPreferences.Builder()
                            .setAudioOffloadMode(
                                TrackSelectionParameters.AudioOffloadPreferences
                                    .AUDIO_OFFLOAD_MODE_DISABLED,
                            )
                            .build(),
                    )
                    .build()
            }
    }

    /**
     * Runs after player exists, so every hook wired here can call player directly.
     */
    init {
        // Only a resolve for the track now playing updates currentStream; prefetch resolves for
        // the next track are ignored here.
        streamResolver.onResolved = { videoId, stream ->
            if (_currentTrack.value?.videoId == videoId) _currentStream.value = stream
        }

        // Position polling avoids depending only on Player callbacks.
        // Cancellation is rethrown; any other failure is logged once and the
        // poller keeps running.
        scope.launch {
            // First poll waits 500 ms, then the loop polls every 500 ms until the scope is
            // cancelled.
            delay(500)
            while (true) {
                try {
                    pollOnce()
                } catch (error: CancellationException) {
                    // kotlinx's CancellationException is this JVM class, so coroutine cancellation
                    // lands here and is rethrown, letting release end the loop.
                    throw error
                } catch (error: Throwable) {
                    if (!pollErrorLogged) {
                        pollErrorLogged = true
                        logPlaybackFailure("poll", "position poll failed", error)
                    }
                }
                // The delay is also where cancellation from release reaches the poller.
                delay(500)
            }
        }

        // Wire sleep timer to volume
        sleepTimer.onFade = { fadeVolume ->
            sleepFadeVolume = fadeVolume
            updateEffectiveVolume()
        }
        // After the timer finishes, fade returns to full volume so the next manual play is not
        // silent.
        sleepTimer.onFinish = {
            pause()
            // Stop all focus-mode sounds
            focusSoundPlayer.stopAll()
            sleepFadeVolume = 1f
            updateEffectiveVolume()
        }

        // Shake detector → extend sleep timer by 10 minutes
        shakeDetector.onShake = { sleepTimer.extendBy10() }
        // The shake detector only runs while the sleep timer is shake-armed and shake-to-extend is
        // on; StateFlow delivers the current state first, so it starts in the right mode.
        scope.launch { sleepTimer.state.collect(SleepTimerCollector(this@PlayerManager)) }

        // Bluetooth disconnect → pause, reconnect → resume
        bluetoothAudioWatcher.onPauseForBluetooth = { pause() }
        // Resumes on the scope when resume-on-Bluetooth is on, guarded by playerCreated.
        bluetoothAudioWatcher.onResumeForBluetooth = {
            scope.launch { BluetoothResumeBlock(this@PlayerManager)() }
        }
        // Start after both callbacks are assigned, so the first event has a handler.
        bluetoothAudioWatcher.start()

        // Apply the equalizer's playback speed whenever it changes
        scope.launch {
            // StateFlow emits its current value on collect, so the saved speed is applied at
            // startup; feedPlaylist and redriveInPlace apply it again after each prepare.
            equalizerManager.speed.collect(PlaybackSpeedCollector(this@PlayerManager))
        }
        scope.launch { preferencesStore.nightMode.collect { nightModeProcessor.enabled = it } }
        scope.launch {
            combine(preferencesStore.skipSilence, preferencesStore.skipSilenceMode) { on, mode ->
                when {
                    !on -> SkipSilenceMode.OFF
                    mode == "instant" -> SkipSilenceMode.INSTANT
                    else -> SkipSilenceMode.FADE
                }
            }.collect { silenceSkipProcessor.mode = it }
        }
        scope.launch {
            combine(preferencesStore.spatialAudio, preferencesStore.spatialWidth) { on, width -> on to width }
                .collect { (on, width) ->
                    stereoWidenerProcessor.width = width / 100f
                    stereoWidenerProcessor.enabled = on
                }
        }

        // Restore the previous session's queue (paused, at rest position) so a
        // start shows the existing queue instead of an empty player.
        // Gated by the persistent-queue preference; a failed load just leaves
        // an empty queue.
        scope.launch { restoreQueue() }
    }

    // ─── Audio Focus ───

    private fun ensureAudioFocus() {
        // Focus is requested once and kept until release or a permanent loss abandons it; later
        // plays reuse the held request.
        if (audioFocusRequest != null) return
        // Without an AudioManager, playback proceeds with no focus request.
        val manager = audioManager ?: return
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
            )
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(
                { focusChange -> onAudioFocusChange(focusChange) },
                Handler(Looper.getMainLooper()),
            )
            .build()
        // A thrown request counts as denial, since its null result matches neither accepted code.
        val result = runCatching { manager.requestAudioFocus(request) }.getOrNull()
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ||
            result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED
        ) {
            // DELAYED is kept as held; the GAIN arrives later through onAudioFocusChange.
            audioFocusRequest = request
        } else {
            logPlaybackFailure("audioFocus", "request denied (result=$result)", null)
        }
    }

    /**
     * Transient and permanent losses both pause; GAIN only restores the duck factor and does not
     * resume playback.
     */
    private fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Example: with fade 1 and no alarm ramp, ducking sets player.volume to 0.2.
                duckFactor = 0.2f
                updateEffectiveVolume()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pause()
            AudioManager.AUDIOFOCUS_LOSS -> {
                pause()
                audioFocusRequest?.let { runCatching { audioManager?.abandonAudioFocusRequest(it) } }
                audioFocusRequest = null
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                duckFactor = 1f
                updateEffectiveVolume()
            }
        }
    }

    // ─── Playback ───

    private fun seedMediaItem(track: Track): MediaItem {
        // The URI is a placeholder for the track; the stream itself is
        // resolved by the media source factory. The customCacheKey is the
        // track videoId so cached spans stay addressable across URL changes.
        return MediaItem.Builder()
            .setMediaId(track.videoId)
            .setUri("https://music.youtube.com/watch?v=${track.videoId}")
            .setCustomCacheKey(track.videoId)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(track.title)
                    .setArtist(track.artist)
                    .setAlbumTitle(track.album)
                    .setArtworkUri(
                        ArtworkUrls.highResArtworkUrl(track.thumbnailUrl, track.videoId)?.let { Uri.parse(it) },
                    )
                    .build(),
            )
            .build()
    }

    /**
     * Hands the whole queue to the player in one call, starting at startIndex and startPositionMs.
     * Returns false when the index is out of range or the player throws, leaving a human message
     * in error for the UI.
     */
    private fun feedPlaylist(startIndex: Int, startPositionMs: Long): Boolean {
        val queue = _queue.value
        val track = queue.getOrNull(startIndex) ?: return false
        // A fresh start clears old error state and reports readiness to recoveryBudget, so earlier
        // failures don't count against this track.
        _error.value = null
        _errorCode.value = null
        recoveryBudget.onReady()
        CrashLog.recordEvent(context, "play",
            "play requested ${track.videoId} queue=${queue.size} index=$startIndex position=$startPositionMs", null)
        var prepared = false
        return try {
            ensureAudioFocus()
            // setMediaItems replaces the entire playlist, which is what makes queue index i match
            // player item i afterwards.
            player.setMediaItems(queue.map(::seedMediaItem), startIndex, startPositionMs)
            player.prepare()
            // Speed is applied after prepare so the new session uses the equalizer's current
            // speed.
            player.playbackParameters = PlaybackParameters(
                equalizerManager.speed.value.toFloat(), 1.0f,
            )
            // playWhenReady starts audio once buffering reaches the 150 ms threshold set at build
            // time.
            player.playWhenReady = true
            prepared = true
            true
        } catch (error: Throwable) {
            // Cancellation passes through; any other failure is shown as a playback error.
            if (error is CancellationException) throw error
            logPlaybackFailure("feedPlaylist",
                "track=${track.videoId} ${streamDetail()}", error)
            _error.value = PlaybackErrors.humanMessage(error) ?: "Couldn't start playback — tap to retry"
            _isPlaying.value = false
            false
        }.also {
            // Only marked fed once the playlist was handed to the player.
            if (prepared) playlistFed = true
        }
    }

    /**
     * Resumes the already-fed playlist at the current index and the player's reported position,
     * without rebuilding items or touching the stream cache. Returns false when nothing has been
     * fed or the queue is empty.
     */
    private fun redriveInPlace(): Boolean {
        if (!playlistFed || _queue.value.isEmpty()) return false
        // Clamped so an index left stale by a queue edit still seeks to a real item.
        val index = _currentIndex.value.coerceIn(0, _queue.value.lastIndex)
        // Position stays 0 until the player exists; otherwise the current playhead is kept so
        // recovery resumes mid-song.
        val position = if (playerCreated) player.currentPosition.coerceAtLeast(0L) else 0L
        _error.value = null
        _errorCode.value = null
        return try {
            // prepare after the seek takes an errored or idle player back into loading at that
            // spot.
            player.seekTo(index, position)
            player.prepare()
            player.playbackParameters = PlaybackParameters(
                equalizerManager.speed.value.toFloat(), 1.0f,
            )
            player.play()
            true
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            logPlaybackFailure("redrive",
                "track=${_currentTrack.value?.videoId} ${streamDetail()}", error)
            _error.value = PlaybackErrors.humanMessage(error) ?: "Couldn't start playback — tap to retry"
            _isPlaying.value = false
            false
        }
    }

    // Manual retry (Now Playing).
    fun retryPlayback() {
        // Manual retry is the user overriding everything: pending recovery is cancelled, the
        // generation bumped, the cached stream dropped and the budget reported ready.
        val track = _currentTrack.value ?: return
        recoveryJob?.cancel()
        playGeneration++
        streamResolver.streamCache.clear(track.videoId)
        recoveryBudget.onReady()
        _error.value = null
        _errorCode.value = null
        // A fed, non-idle player is re-driven in place; otherwise playAt rebuilds the playlist
        // from scratch.
        if (playlistFed && player.playbackState != Player.STATE_IDLE) {
            redriveInPlace()
            return
        }
        playAt(_currentIndex.value)
    }

    /**
     * Runs action after delayMs unless something bumped playGeneration in the meantime, and
     * replaces any recovery still waiting.
     */
    private fun scheduleRecovery(delayMs: Long, action: () -> Unit) {
        // Captured now, so a skip during the delay leaves the stale recovery as a no-op.
        val generation = playGeneration
        recoveryJob?.cancel()
        // A newer play/skip supersedes this recovery.
        recoveryJob = scope.launch { ScheduleRecoveryBlock(delayMs, this@PlayerManager, generation, action)() }
    }

    /**
     * Budgeted retry shared by the EXPIRED_URL and CONNECTION/GENERIC paths:
     * schedule another re-drive while the bounded budget allows, otherwise
     * surface the final error. Callers drop the stream cache entry first
     * (EXPIRED also retires the client).
     */
    private fun retryWithBudget(error: PlaybackException, kind: PlaybackFailureKind) {
        // The track is read again here; callers check it too, so this only guards direct use.
        val track = _currentTrack.value
        if (track == null) {
            surfaceFinalError(error, kind)
            return
        }
        // A null delay from the budget means retries for this track are used up.
        val delay = recoveryBudget.nextRetryDelayMs()
        if (delay == null) {
            surfaceFinalError(error, kind)
            return
        }
        logPlaybackFailure("playerError:retry",
            "track=${track.videoId} kind=$kind ${streamDetail()} errorCode=${error.errorCode} retryIn=${delay}ms", error)
        _error.value = "Connection hiccup — retrying…"
        // Same in-place re-drive as the other kinds; the cleared cache row makes the media source
        // resolve the stream again.
        scheduleRecovery(delay) { redriveInPlace() }
    }

    /**
     * The end of automatic recovery: the budget records the final failure, the UI gets a human
     * message, and the player pauses so it doesn't retry by itself.
     */
    private fun surfaceFinalError(error: PlaybackException, kind: PlaybackFailureKind) {
        // Recorded before anything else so the budget knows this track failed for good.
        recoveryBudget.recordFinalFailure()
        logPlaybackFailure("playerError:final",
            "track=${_currentTrack.value?.videoId} kind=$kind ${streamDetail()} errorCode=${error.errorCode}", error)
        // _error carries the human message, and _errorCode holds
        // the raw ExoPlayer code. UI uses _error
        // as-is; diagnostics reads _errorCode.
        _error.value = PlaybackErrors.humanMessageForPlayerError(error)
        // The raw code stays available until READY, a retry or a fresh play clears it.
        _errorCode.value = error.errorCode
        _isPlaying.value = false
        // Budget exhausted — pause the player so it stops trying on its own;
        // the UI shows this error with its manual retry button.
        if (playerCreated) runCatching { player.pause() }
    }

    /**
     * Formats the current stream for log lines. Example: a bitrate of 160_000 gives "~160kbps"
     * through integer division.
     */
    private fun streamDetail(): String {
        val s = _currentStream.value
        return if (s != null) {
            "itag=${s.format.itag} ${s.format.mimeType} ~${s.format.bitrate / 1000}kbps client=${s.clientName}"
        } else "stream=<unresolved>"
    }

    // Structured playback diagnostics in the crash log.
    internal fun logPlaybackFailure(tag: String, detail: String, cause: Throwable?) {
        // Every playback log entry is namespaced with the "playback:" prefix.
        CrashLog.recordEvent(context, "playback:$tag", detail, cause)
    }

    /**
     * Queues one delayed resolve for the item after the current one; nothing is scheduled in
     * shuffle mode or when the current item is last.
     */
    private fun schedulePrefetch() {
        prefetchJob?.cancel()
        if (_shuffleEnabled.value) return  // shuffle order makes lookahead pointless
        // Lookahead is by queue order, currentIndex + 1, not by the player's next item.
        val nextIndex = _currentIndex.value + 1
        val next = _queue.value.getOrNull(nextIndex) ?: return
        // The launch captures next now and compares it again after the wait.
        prefetchJob = scope.launch {
            // Give the current track's loading a head start so prefetch
            // doesn't compete with it for bandwidth.
            delay(8_000)
            // While a rate-limit cooldown is in effect, don't fire the
            // lookahead resolve either.
            if (System.currentTimeMillis() < prefetchPausedUntilMs) return@launch
            // Re-check after the delay: a skip/queue change may have
            // changed the lookahead while we waited.
            val afterDelay = _queue.value.getOrNull(_currentIndex.value + 1) ?: return@launch
            // A different lookahead after the wait means the queue or index moved; that resolve is
            // dropped and left to a later track change.
            if (afterDelay.videoId != next.videoId) return@launch
            // A failed prefetch is ignored; the track will simply resolve when it starts playing.
            runCatching { streamResolver.prefetch(next.videoId) }
        }
    }

    /**
     * At most one complete per track id until the latch is cleared by a real track change or by
     * playAt, so the transition path and the ENDED path can't both record it.
     */
    private fun recordCompleteOnce(track: Track) {
        if (completeRecordedVideoId == track.videoId) return
        completeRecordedVideoId = track.videoId
        scope.launch {
            // Separate runCatching blocks, so a failed complete record doesn't stop auto-promotion
            // and the reverse.
            runCatching { libraryRepository.recordComplete(track.videoId) }
            runCatching { downloadManager.maybeAutoPromote(track) }
        }
    }

    // ─── Smart Queue auto-continuation ───
    // Repeat OFF + the last track finished → pick one fitting song and append
    // it. Every async precondition is re-checked before touching the player:
    // a manual skip / queue change raced during pickNext must win.
    private fun maybeContinueWithSmartQueue(ended: Track) {
        // Only REPEAT OFF continues; ONE and ALL let the player's own repeat handle the end.
        if (_repeatMode.value != RepeatMode.OFF) return
        // An end-of-track sleep timer means playback should stop here, not go on to a suggestion.
        if (sleepTimer.state.value.duration == SleepTimerDuration.END_OF_TRACK) return
        if (smartAdvanceUsedVideoId == ended.videoId) return
        // Latched before the async pick, so a second ENDED for the same track can't start another
        // pick.
        smartAdvanceUsedVideoId = ended.videoId
        scope.launch {
            // A failing or empty pick ends the continuation silently.
            val next = runCatching { smartQueueEngine.pickNext(ended, _queue.value) }.getOrNull()
                ?: return@launch
            // Each check after the suspend can bail: the user moved to another track during
            // pickNext.
            if (_currentTrack.value?.videoId != ended.videoId) return@launch
            // The ended track must still be last in the queue, or the user appended or reordered
            // meanwhile.
            if (_queue.value.lastOrNull()?.videoId != ended.videoId) return@launch
            // Something already restarted playback; appending now would change the queue under it.
            if (playerCreated && player.isPlaying) return@launch
            // enqueue appends the pick (and its MediaItem if fed); playAt then rebuilds the player
            // playlist from the last index.
            enqueue(next)
            playAt(_queue.value.lastIndex)
        }
    }

    /**
     * One poller tick: publishes position and duration, then handles sleep-timer end of track, A-B
     * looping, the alarm ramp and throttled position saves in that order.
     */
    private fun pollOnce() {
        if (!playerCreated) return
        // A negative currentPosition is clamped to 0 before it reaches the UI.
        val position = player.currentPosition.coerceAtLeast(0L)
        _positionMs.value = position
        val duration = player.duration
        // Example: an unknown, negative duration shows as 0.
        _durationMs.value = if (duration > 0L) duration else 0L
        lastPositionMs = position
        // The raw duration is kept, so the transition check's "> 0" test is what filters out
        // unknown lengths.
        lastDurationMs = duration
        // Sleep timer "end of track": stop right before the track ends.
        if (sleepTimer.state.value.duration == SleepTimerDuration.END_OF_TRACK &&
            duration > 0L && position >= duration - 500L
        ) {
            // Fires within the last 500 ms of a known duration; the early return skips the loop,
            // ramp and save for this tick.
            sleepTimer.onTrackEnded()
            return
        }
        val loop = _abLoop.value
        if (loop.isActive && loop.shouldLoopBack(position)) {
            // Jumps back to point A; pointA is non-null whenever the loop is active and asks to
            // loop back.
            player.seekTo(loop.pointA!!)
            _positionMs.value = loop.pointA!!
        }
        // The ramp only advances when polled, so its volume steps about every 500 ms.
        if (alarmRampStartMs != null) updateEffectiveVolume()
        if (player.isPlaying) {
            val now = System.currentTimeMillis()
            // Example: a save at t=0 and polls every 500 ms mean the next save happens on the
            // first tick past 10 s.
            if (now - lastQueuePositionSaveMs > 10_000L) {
                lastQueuePositionSaveMs = now
                val pos = player.currentPosition.coerceAtLeast(0L)
                scope.launch {
                    try {
                        queuePersistence.savePosition(pos)
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Volume is the product of three independent factors, so the fade, ramp and ducking never
     * overwrite each other.
     */
    private fun updateEffectiveVolume() {
        if (!playerCreated) return
        // Alarm ramp is computed on demand (updateEffectiveVolume is called from
        // pollOnce ~500ms and on alarm start) — no dedicated ramp coroutine.
        val alarmFactor = alarmRampStartMs?.let { start ->
            val elapsed = System.currentTimeMillis() - start
            // After 30 s the ramp ends and clears itself, so later calls use a factor of 1.
            if (elapsed >= 30_000L) {
                alarmRampStartMs = null
                1f
            } else {
                (elapsed.toFloat() / 30_000L) * 0.95f + 0.05f
            }
        } ?: 1f
        // Example: 15 s into a ramp gives 0.5 × 0.95 + 0.05 = 0.525; with fade 1 and duck 0.2 the
        // volume is 0.105. The clamp keeps it within the player's 0..1 range.
        player.volume = (sleepFadeVolume * alarmFactor * duckFactor).coerceIn(0f, 1f)
    }

    /**
     * Fills the queue flows from storage without feeding the player, so playlistFed stays false
     * and the player idles until togglePlayPause or a play call runs playAt.
     */
    private suspend fun restoreQueue() {
        // Returns immediately when the persistent-queue preference is off, leaving the queue
        // empty.
        if (!preferencesStore.persistentQueue.first()) return
        // A failed or missing load leaves the queue empty.
        val saved = try { queuePersistence.load() } catch (_: Exception) { null } ?: return
        val tracks = saved.tracks
        if (tracks.isEmpty()) return
        // A stale index must never land _currentTrack on a track that isn't
        // in the queue.
        val startIndex = clampRestoredIndex(saved.index, tracks.size)
        _queue.value = tracks
        _currentIndex.value = startIndex
        _currentTrack.value = tracks[startIndex]
        // Consumed by the next playAt, so the first play after a restore resumes at the saved
        // playhead.
        pendingResumePositionMs = saved.positionMs.coerceAtLeast(0L)
        _positionMs.value = pendingResumePositionMs
        // Example: durationSeconds 215 shows as 215_000 ms until the player reports the real
        // duration; null shows 0.
        _durationMs.value = tracks[startIndex].durationSeconds.let { if (it != null) it * 1000 else 0L }
    }

    /** "Play now": replaces the queue with this single track. */
    fun playTrack(track: Track) {
        // A skip is recorded only when switching to a different track, not when replaying the
        // current one.
        if (track.videoId != _currentTrack.value?.videoId) recordSkipForCurrent()
        _queue.value = listOf(track)
        _currentIndex.value = 0
        _currentTrack.value = track
        playAt(0)
    }

    /**
     * New play context from a list: replaces the queue and starts playing at
     * the (clamped) index.
     */
    fun playQueue(tracks: List<Track>, index: Int) {
        // An empty list is ignored, so the current queue and playback stay as they are.
        if (tracks.isEmpty()) return
        // Example: index 7 into 5 tracks starts at index 4, and -1 starts at 0.
        val startIndex = index.coerceIn(0, tracks.lastIndex)
        if (tracks[startIndex].videoId != _currentTrack.value?.videoId) recordSkipForCurrent()
        _queue.value = tracks
        _currentIndex.value = startIndex
        _currentTrack.value = tracks[startIndex]
        playAt(startIndex)
    }

    // ─── Queue manipulation ───
    // The fed player playlist is mutated alongside the queue, so moves and
    // removals of OTHER items don't restart the current track.

    fun moveQueueItem(from: Int, to: Int) {
        // Moves one item in both the queue and the fed playlist without restarting playback.
        val before = _queue.value
        val moved = QueueOps.move(before, from, to)
        // Getting the same list instance back means nothing moved, so the player and storage are
        // left alone.
        if (moved === before) return
        _queue.value = moved
        _currentIndex.value = QueueOps.currentIndexAfterMove(_currentIndex.value, from, to)
        // The player moves the same from and to indices, which keeps queue index i matched with
        // MediaItem i.
        if (playlistFed) runCatching { player.moveMediaItem(from, to) }
        persistQueueNow()
    }

    /**
     * Out-of-range indices are ignored; removing the last remaining item stops the player and
     * clears all state, the same as clearQueue.
     */
    fun removeQueueItem(index: Int) {
        val before = _queue.value
        if (index !in before.indices) return
        val result = QueueOps.remove(before, index)
        // Any generation bump cancels a pending same-position recovery — the
        // recovered position must never be applied to a different MediaItem
        // (same invariant as next/previous).
        recoveryJob?.cancel()
        // Bumped so a pending same-position recovery can't land on whichever item now sits at the
        // old index.
        playGeneration++
        if (result.isEmpty()) {
            // Stops and empties the player, then marks it unfed so the next play rebuilds the
            // playlist.
            if (playerCreated) {
                runCatching { player.stop() }
                runCatching { player.clearMediaItems() }
            }
            playlistFed = false
            _queue.value = emptyList()
            _currentIndex.value = 0
            _currentTrack.value = null
            _currentStream.value = null
            _isPlaying.value = false
            _error.value = null
            _errorCode.value = null
            persistQueueNow()
            return
        }
        _queue.value = result
        _currentIndex.value =
            QueueOps.currentIndexAfterRemove(_currentIndex.value, index, result.size)
        // The player removes the same index, keeping the two lists aligned after the shift.
        if (playlistFed) runCatching { player.removeMediaItem(index) }
        // Reads the recomputed index so currentTrack always points at an element of the new queue.
        _currentTrack.value = result[_currentIndex.value]
        persistQueueNow()
    }

    /**
     * Resets the queue, player and every visible flow to the empty state, cancelling recovery and
     * prefetch first.
     */
    fun clearQueue() {
        recoveryJob?.cancel()
        playGeneration++
        prefetchJob?.cancel()
        if (playerCreated) {
            runCatching { player.stop() }
            runCatching { player.clearMediaItems() }
        }
        playlistFed = false
        _queue.value = emptyList()
        _currentIndex.value = 0
        _currentTrack.value = null
        _currentStream.value = null
        _isPlaying.value = false
        _error.value = null
        _errorCode.value = null
        persistQueueNow()
    }

    /** Append to end of queue */
    fun enqueue(track: Track) {
        // Blank ids are refused, since the id is the MediaItem id and cache key; so is an id
        // already queued, since the queue sheet keys its rows by videoId.
        if (track.videoId.isBlank() || _queue.value.any { it.videoId == track.videoId }) return
        val before = _queue.value
        val wasEmpty = before.isEmpty()
        _queue.value = QueueOps.enqueue(before, track)
        // Adding to a fed playlist appends the item without disturbing the current one.
        if (playlistFed) runCatching { player.addMediaItem(seedMediaItem(track)) }
        // The first item of an empty queue becomes current but is not played; the player is fed
        // later by playAt.
        if (wasEmpty) {
            _currentIndex.value = 0
            _currentTrack.value = track
        }
        persistQueueNow()
    }

    /** "Play next": insert track immediately after current playing position */
    fun enqueueNext(track: Track) {
        // Blank and already queued ids are refused for the same reasons as in enqueue.
        if (track.videoId.isBlank() || _queue.value.any { it.videoId == track.videoId }) return
        val before = _queue.value
        // With an empty queue "play next" is the same as appending.
        if (before.isEmpty()) { enqueue(track); return }
        // Player insert position is currentIndex + 1, clamped to the list size, so the MediaItem
        // goes right after the current item.
        val target = (_currentIndex.value + 1).coerceIn(0, before.size)
        _queue.value = QueueOps.enqueueNext(before, _currentIndex.value, track)
        if (playlistFed) runCatching { player.addMediaItem(target, seedMediaItem(track)) }
        persistQueueNow()
    }

    /**
     * Blank and already queued ids are dropped first; if none are left the queue is unchanged.
     */
    fun enqueueAll(tracks: List<Track>) {
        val valid = tracks.filter { t -> t.videoId.isNotBlank() && _queue.value.none { it.videoId == t.videoId } }
            .distinctBy { it.videoId }
        if (valid.isEmpty()) return
        val before = _queue.value
        val wasEmpty = before.isEmpty()
        _queue.value = QueueOps.enqueueAll(before, valid)
        // All valid items go to the end of a fed playlist in one call, in the same order as the
        // queue.
        if (playlistFed) runCatching { player.addMediaItems(valid.map(::seedMediaItem)) }
        if (wasEmpty) {
            _currentIndex.value = 0
            _currentTrack.value = valid.first()
        }
        persistQueueNow()
    }

    // Queue persistence — external player kill can't lose the queue.

    private fun persistQueueNow() {
        // The queue, index and position are read now, before the launch, so the save stores the
        // state at the time of the call.
        val tracks = _queue.value
        val index = _currentIndex.value
        // The live playhead is used when the player exists, falling back to the last published
        // position.
        val position = if (playerCreated) {
            runCatching { player.currentPosition.coerceAtLeast(0L) }.getOrDefault(0L)
        } else {
            _positionMs.value
        }
        scope.launch { PersistQueueNowBlock(tracks, this@PlayerManager, index, position)() }
    }

    /**
     * Starts playback of queue item index. It moves the current track, clears per-track state
     * (error, stream, recovery, alarm ramp, A-B loop, play and complete latches), uses up any
     * pending resume position, saves the queue and feeds the whole playlist.
     */
    private fun playAt(index: Int) {
        val queue = _queue.value
        if (index !in queue.indices) return
        val track = queue[index]
        // Skip recording has to happen before currentTrack changes, since recordSkipForCurrent
        // reads it.
        if (track.videoId != _currentTrack.value?.videoId) recordSkipForCurrent()
        _currentIndex.value = index
        _currentTrack.value = track
        _error.value = null
        _errorCode.value = null
        // Drop the previous track's stream UI state immediately so the player
        // never shows the outgoing song's resolved stream while the new one
        // is still loading.
        _currentStream.value = null
        // Cancel and bump together: any recovery still scheduled for the old track does nothing.
        recoveryJob?.cancel()
        playGeneration++
        alarmRampStartMs = null

        // Equalizer settings for the track and Bluetooth's paused flag are refreshed along with
        // the loop.
        _abLoop.value = AbLoopState()
        equalizerManager.applyForTrack(track.videoId)
        bluetoothAudioWatcher.clearPausedFlag()

        // pendingResumePositionMs lets a restored queue resume at its saved
        // playhead, instead of always starting at 0.
        val startPosition = pendingResumePositionMs.takeIf { it > 0L } ?: 0L
        // Cleared at once, so only the first play after a restore resumes mid-track.
        pendingResumePositionMs = 0L
        _positionMs.value = startPosition
        _durationMs.value = 0L
        // Cleared so the coming transition records a play even if the same track is replayed.
        lastRecordedVideoId = null
        completeRecordedVideoId = null
        scope.launch {
            try {
                // Saved with position 0, while the pause and poller saves keep the real playhead
                // up to date.
                queuePersistence.save(_queue.value, index, 0L)
            } catch (_: Exception) {
            }
        }

        // The return value is not used here; on failure error already holds the message for the
        // UI.
        feedPlaylist(index, startPosition)
    }

    /**
     * Fire-and-forget; a failed library write is ignored.
     */
    private fun recordPlayAsync(track: Track) {
        scope.launch { runCatching { libraryRepository.recordPlay(track) } }
    }

    /**
     * The player is leaving the current track before it finished: record a
     * skip with the position reached. No-op when nothing has played yet or
     * the track already reached its end.
     */
    private fun recordSkipForCurrent() {
        // Reads player position and duration before the track changes. Example: leaving at 45_000
        // of 200_000 records a skip of 45_000/200_000; position 0, or position at or past a known
        // duration, records nothing.
        val leaving = _currentTrack.value ?: return
        if (!playerCreated) return
        val positionMs = player.currentPosition.coerceAtLeast(0L)
        if (positionMs <= 0L) return
        // An unknown duration is stored as 0, and the end-of-track check is then skipped.
        val durationMs = player.duration.takeIf { it > 0L } ?: 0L
        if (durationMs > 0L && positionMs >= durationMs) return
        scope.launch {
            runCatching { libraryRepository.recordSkip(leaving.videoId, positionMs, durationMs) }
        }
    }

    /**
     * When the queue is empty and the player idle, this falls through to play(), which starts
     * nothing.
     */
    fun togglePlayPause() {
        // An idle player (nothing prepared yet, e.g. a restored queue) has to
        // be fed via playAt; plain play() would do nothing.
        if (player.playbackState == Player.STATE_IDLE && _queue.value.isNotEmpty()) {
            playAt(_currentIndex.value)
            return
        }
        // pause() is used rather than player.pause() so the playhead is saved too.
        if (player.isPlaying) pause() else {
            ensureAudioFocus()
            player.play()
        }
    }

    /**
     * Pauses only a playing player and saves its playhead; calling it while already paused does
     * nothing.
     */
    fun pause() {
        if (!playerCreated) return
        if (player.isPlaying) {
            player.pause()
            val pos = player.currentPosition.coerceAtLeast(0L)
            scope.launch {
                try {
                    queuePersistence.savePosition(pos)
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Takes the live playhead when available, otherwise the last published position.
     */
    fun setLoopPointA() {
        val pos = if (playerCreated) player.currentPosition.coerceAtLeast(0L) else _positionMs.value
        _abLoop.value = _abLoop.value.withPointA(pos)
    }

    fun setLoopPointB() {
        val pos = if (playerCreated) player.currentPosition.coerceAtLeast(0L) else _positionMs.value
        _abLoop.value = _abLoop.value.withPointB(pos)
    }

    fun clearLoop() {
        _abLoop.value = AbLoopState()
    }

    /**
     * Loads the saved queue, falling back to the in-memory one, starts it at the saved index from
     * 0, and ramps the volume up over 30 s.
     */
    fun playAlarm() {
        scope.launch {
            val saved = try { queuePersistence.load() } catch (_: Exception) { null }
            val tracks = saved?.tracks ?: _queue.value
            if (tracks.isEmpty()) return@launch
            // The saved index, or the in-memory fallback, is clamped to the track list.
            val index = (saved?.index ?: _currentIndex.value)
                .coerceIn(0, tracks.lastIndex)
            _queue.value = tracks
            _currentIndex.value = index
            _currentTrack.value = tracks[index]
            // Cleared so the alarm always starts from the beginning instead of a restored
            // playhead.
            pendingResumePositionMs = 0L
            playAt(index)
            // Set after playAt, because playAt resets alarmRampStartMs to null.
            alarmRampStartMs = System.currentTimeMillis()
            sleepFadeVolume = 1f
            // Applies the ramp's starting factor of 0.05 right away instead of waiting for the
            // next poll.
            updateEffectiveVolume()
        }
    }

    /**
     * Example: with duration 180_000, a request for 200_000 seeks to 180_000 and -5 seeks to 0;
     * with an unknown duration only negatives are clamped.
     */
    fun seekTo(ms: Long) {
        if (!playerCreated) return
        val duration = player.duration
        val safeMs = if (duration > 0L) ms.coerceIn(0L, duration) else ms.coerceAtLeast(0L)
        player.seekTo(safeMs)
        _positionMs.value = safeMs
    }

    /**
     * Does nothing until the playlist is fed; moving on is left to the player, and the listener
     * updates index and track.
     */
    fun next() {
        if (_queue.value.isEmpty() || !playlistFed) return
        // Returns without a skip record when the player has no next item under the current repeat
        // and shuffle settings.
        if (!player.hasNextMediaItem()) return
        recordSkipForCurrent()
        recoveryJob?.cancel()
        playGeneration++
        runCatching { player.seekToNext() }
    }

    /**
     * No skip is recorded here, and seekToPreviousMediaItem moves to the previous item rather than
     * restarting the current one.
     */
    fun previous() {
        if (_queue.value.isEmpty() || !playlistFed) return
        recoveryJob?.cancel()
        playGeneration++
        runCatching { player.seekToPreviousMediaItem() }
    }

    /**
     * The flag is stored even before the player exists; schedulePrefetch reads it to stop
     * lookahead.
     */
    fun toggleShuffle() {
        _shuffleEnabled.value = !_shuffleEnabled.value
        if (playerCreated) runCatching { player.shuffleModeEnabled = _shuffleEnabled.value }
    }

    fun cycleRepeatMode() {
        _repeatMode.value = _repeatMode.value.next()
        // OFF/ONE/ALL map natively onto player.repeatMode.
        if (playerCreated) runCatching { player.repeatMode = _repeatMode.value.toPlayerRepeatMode() }
    }

    /**
     * Direct one-to-one mapping onto the player's repeat constants.
     */
    private fun RepeatMode.toPlayerRepeatMode(): Int = when (this) {
        RepeatMode.OFF -> Player.REPEAT_MODE_OFF
        RepeatMode.ONE -> Player.REPEAT_MODE_ONE
        RepeatMode.ALL -> Player.REPEAT_MODE_ALL
    }

    /**
     * Stops jobs and collaborators first, gives up audio focus, frees the player, then cancels the
     * scope; playerCreated stays true afterwards.
     */
    fun release() {
        recoveryJob?.cancel()
        prefetchJob?.cancel()
        shakeDetector.stop()
        bluetoothAudioWatcher.stop()
        equalizerManager.release()
        focusSoundPlayer.release()
        audioFocusRequest?.let { runCatching { audioManager?.abandonAudioFocusRequest(it) } }
        audioFocusRequest = null
        if (playerCreated) player.release()
        // Cancelling the supervisor ends the poller and every collector launched in init.
        supervisorJob.cancel()
    }

    /**
     * Kept in the companion so the wake-mode choice can be computed without a player instance.
     */
    companion object {
        // WakeMode is decided once at construction from the runtime grant
        // state of WAKE_LOCK: network wake lock when held, none otherwise.
        internal fun wakeModeFor(wakeLockGranted: Boolean): Int =
            if (wakeLockGranted) C.WAKE_MODE_NETWORK else C.WAKE_MODE_NONE
    }
}
