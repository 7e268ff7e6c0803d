/*
 * Backs the player screen by passing on the injected managers' playback, queue, equalizer and
 * focus-sound flows unchanged, and by turning preference flows into StateFlows with fixed
 * defaults, so the UI has a value before the store emits. Most user actions go straight to the
 * manager that owns that state. Preference writes, like toggling, playlist saving and alarm setup
 * run in viewModelScope coroutines, so they are cancelled when the view model is cleared. The
 * liked state follows the current track, switching to the repository's like flow each time the
 * track changes.
 */
package com.cymevio.verieon.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.domain.player.AlarmScheduler
import com.cymevio.verieon.domain.player.EqualizerManager
import com.cymevio.verieon.domain.player.FocusSound
import com.cymevio.verieon.domain.player.FocusSoundPlayer
import com.cymevio.verieon.domain.player.PlaybackRecovery
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.domain.player.SleepTimer
import com.cymevio.verieon.domain.player.SleepTimerDuration
import com.cymevio.verieon.model.AudioQuality
import com.cymevio.verieon.model.LiquidGlassIntensity
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    val playerManager: PlayerManager,
    private val libraryRepository: LibraryRepository,
    private val preferencesStore: PreferencesStore,
    private val equalizerManager: EqualizerManager,
    private val sleepTimer: SleepTimer,
    private val alarmScheduler: AlarmScheduler,
    private val focusSoundPlayer: FocusSoundPlayer
) : ViewModel() {

    /**
     * The fields from here to sleepTimerState are the same flow objects the player manager holds,
     * so the UI observes its state directly with no extra collection in this class.
     */
    val currentTrack = playerManager.currentTrack
    val isPlaying = playerManager.isPlaying
    val positionMs = playerManager.positionMs
    val durationMs = playerManager.durationMs
    val queue = playerManager.queue
    val currentIndex = playerManager.currentIndex
    val error = playerManager.error
    val errorCode = playerManager.errorCode
    /**
     * Only a non-null code is formatted; a null code stays null, and null is also the value seen
     * before the first emission.
     */
    val errorCodeText = playerManager.errorCode.map { code ->
        code?.let(PlaybackRecovery::formatErrorCode)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    val shuffleEnabled = playerManager.shuffleEnabled
    val repeatMode = playerManager.repeatMode
    val currentStream = playerManager.currentStream
    val abLoop = playerManager.abLoop
    val sleepTimerState = playerManager.sleepTimerState

    val eqSupported = equalizerManager.supported
    val eqBands = equalizerManager.bands
    val eqPreset = equalizerManager.preset
    val eqBassBoost = equalizerManager.bassBoost
    val eqEnabled = equalizerManager.eqEnabled
    val nightMode = equalizerManager.nightMode
    val rememberEqForSong = equalizerManager.rememberForSong
    val playbackSpeed = equalizerManager.speed

    /**
     * WhileSubscribed(5000) keeps each upstream collection alive five seconds after the last
     * collector leaves, so a short gap such as a configuration change does not restart the read.
     * The last argument is what the UI sees until the store's first emission, for example false
     * for skip silence and 50 for spatial width.
     */
    val skipSilence = preferencesStore.skipSilence.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val skipSilenceMode = preferencesStore.skipSilenceMode.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "fade")
    val spatialAudio = preferencesStore.spatialAudio.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val spatialWidth = preferencesStore.spatialWidth.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 50)
    val shakeToExtendTimer = preferencesStore.shakeToExtendTimer.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val fadeOutSeconds = preferencesStore.fadeOutSeconds.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 30)
    val alarmEnabled = preferencesStore.alarmEnabled.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val alarmHour = preferencesStore.alarmHour.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 7)
    val alarmMinute = preferencesStore.alarmMinute.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
    val alarmRepeatDaily = preferencesStore.alarmRepeatDaily.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        false
    )

    /**
     * Focus-sound layers come from the focus sound player and change only through the toggle and
     * volume calls further down.
     */
    val focusLayers = focusSoundPlayer.layers

    val ambientMode = preferencesStore.ambientMode.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val showCodec = preferencesStore.showCodec.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val liquidGlass = preferencesStore.liquidGlass.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val liquidGlassIntensity = preferencesStore.liquidGlassIntensity
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), LiquidGlassIntensity.MEDIUM)
    val liquidGlassTintFromArtwork = preferencesStore.liquidGlassTintFromArtwork
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val audioQuality = preferencesStore.audioQuality.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AudioQuality.HIGH)

    fun retryPlayback() = playerManager.retryPlayback()
    /**
     * flatMapLatest drops the previous track's like flow when the track changes, so a late
     * emission for an older track cannot set the new track's state. With no track the value is
     * false.
     */
    val isLiked = playerManager.currentTrack.flatMapLatest { track ->
        if (track == null) flowOf(false) else libraryRepository.isLiked(track.videoId)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    fun toggleLike() {
        // The track is read before launching, so the toggle applies to the track that was current
        // at tap time even if playback moves on before the coroutine runs.
        val track = currentTrack.value ?: return
        viewModelScope.launch {
            // A failing repository call is swallowed here, and the caller gets no error signal.
            runCatching { libraryRepository.toggleLike(track) }
        }
    }
    fun togglePlayPause() = playerManager.togglePlayPause()
    fun seekTo(ms: Long) = playerManager.seekTo(ms)
    fun next() = playerManager.next()
    fun previous() = playerManager.previous()
    fun toggleShuffle() = playerManager.toggleShuffle()
    fun cycleRepeatMode() = playerManager.cycleRepeatMode()
    fun playQueue(tracks: List<Track>, index: Int) = playerManager.playQueue(tracks, index)
    fun playTrack(track: Track) = playerManager.playTrack(track)
    fun moveQueueItem(from: Int, to: Int) = playerManager.moveQueueItem(from, to)
    fun removeQueueItem(index: Int) = playerManager.removeQueueItem(index)
    fun clearQueue() = playerManager.clearQueue()
    fun enqueue(track: Track) = playerManager.enqueue(track)
    fun enqueueNext(track: Track) = playerManager.enqueueNext(track)
    fun enqueueAll(tracks: List<Track>) = playerManager.enqueueAll(tracks)

    /**
     * The queue is read once at call time, and an empty queue creates no playlist. A name that is
     * blank after trimming falls back to the default: "  " becomes "Verieon queue", while " Mix "
     * becomes "Mix".
     */
    fun saveQueueAsPlaylist(name: String) {
        val tracks = queue.value
        if (tracks.isEmpty()) return
        val resolvedName = name.trim().ifBlank { "Verieon queue" }
        viewModelScope.launch {
            runCatching {
                val id = libraryRepository.createPlaylist(resolvedName)
                // Tracks are added one at a time in queue order after the playlist is created. An
                // exception stops the loop inside runCatching, so the playlist keeps only the
                // tracks added before it.
                tracks.forEach { libraryRepository.addToPlaylist(id, it) }
            }
        }
    }

    /**
     * These setters go straight to the equalizer manager, and its flows above carry the result
     * back to the UI.
     */
    fun setEqEnabled(enabled: Boolean) = equalizerManager.setEnabled(enabled)
    fun applyEqPreset(presetId: String) = equalizerManager.applyPreset(presetId)
    fun setEqBandLevel(bandIndex: Int, levelMillibels: Int) = equalizerManager.setBandLevel(bandIndex, levelMillibels)
    fun setEqBassBoost(strength: Int) = equalizerManager.setBassBoost(strength)
    fun setPlaybackSpeed(speed: Float) = equalizerManager.setSpeed(speed)
    fun setNightMode(enabled: Boolean) = equalizerManager.setNightMode(enabled)
    fun setRememberEqForSong(remember: Boolean) = equalizerManager.setRememberForSong(remember)

    /**
     * Each preference setter writes in a coroutine and returns at once. The new value reaches the
     * UI only when the store's flow re-emits through the StateFlows above.
     */
    fun setSkipSilence(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setSkipSilence(enabled) }
    }

    fun setSkipSilenceMode(mode: String) {
        viewModelScope.launch { preferencesStore.setSkipSilenceMode(mode) }
    }

    fun setSpatialAudio(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setSpatialAudio(enabled) }
    }

    fun setSpatialWidth(width: Int) {
        viewModelScope.launch { preferencesStore.setSpatialWidth(width) }
    }

    /**
     * Starting and cancelling go to SleepTimer, but the countdown the UI sees is playerManager's
     * sleepTimerState.
     */
    fun startSleepTimer(duration: SleepTimerDuration) = sleepTimer.start(duration)
    fun cancelSleepTimer() = sleepTimer.cancel()

    fun setShakeToExtendTimer(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setShakeToExtendTimer(enabled) }
    }

    fun setFadeOutSeconds(seconds: Int) {
        viewModelScope.launch { preferencesStore.setFadeOutSeconds(seconds) }
    }

    /**
     * Loop points are handled by the player manager, and the result is observed through abLoop.
     */
    fun setLoopPointA() = playerManager.setLoopPointA()
    fun setLoopPointB() = playerManager.setLoopPointB()
    fun clearLoop() = playerManager.clearLoop()

    fun toggleFocusSound(sound: FocusSound) = focusSoundPlayer.toggle(sound)
    fun setFocusVolume(sound: FocusSound, volume: Float) = focusSoundPlayer.setVolume(sound, volume)

    /**
     * The settings are saved first, in the same coroutine, so scheduleFromSettings runs only after
     * that write has completed. When the alarm is disabled, the alarm is cancelled rather than
     * scheduled, and the stored hour and minute are still written.
     */
    fun setAlarm(enabled: Boolean, hour: Int, minute: Int, repeatDaily: Boolean) {
        viewModelScope.launch {
            preferencesStore.setAlarm(enabled, hour, minute, repeatDaily)
            if (enabled) alarmScheduler.scheduleFromSettings() else alarmScheduler.cancel()
        }
    }
}
