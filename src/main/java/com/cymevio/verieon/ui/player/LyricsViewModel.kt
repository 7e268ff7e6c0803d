/*
 * Keeps the lyrics screen in step with the player's current track and builds the lines it shows. A
 * collector on the player's current track resets the state and calls load, which fetches lyrics
 * from the repository and turns them into DisplayLyricLine items. Picking a translation language
 * first passes through a one-time consent step held in pendingDisclosureTarget. After consent,
 * enableTranslation saves the flag, asks the repository to ensureTranslation, and then rebuild
 * re-reads the stored entity to pair translated lines with the original ones. The translation
 * choice is copied forward into every new LyricsUiState, so it survives track changes and reloads.
 */
package com.cymevio.verieon.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.repository.LyricsLoadResult
import com.cymevio.verieon.data.repository.LyricsRepository
import com.cymevio.verieon.domain.lyrics.TranslationTone
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.LrcParser
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class LyricsViewModel @Inject constructor(
    private val lyricsRepository: LyricsRepository,
    private val playerManager: PlayerManager,
    private val preferencesStore: PreferencesStore,
) : ViewModel() {

    val currentTrack: StateFlow<Track?> = playerManager.currentTrack

    /**
     * Each write replaces the whole state object. Because of that, translationEnabled and
     * translationTarget must be copied into every new LyricsUiState, or the user's translation
     * choice would be lost.
     */
    private val _state = MutableStateFlow(LyricsUiState())
    val state: StateFlow<LyricsUiState> = _state.asStateFlow()

    /**
     * Each preference flow stops collecting 5 seconds after its last subscriber leaves. The last
     * argument is the value shown until the store first emits, for example 24 sp for the text
     * size.
     */
    val textSizeSp: StateFlow<Int> = preferencesStore.lyricsTextSize.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), 24,
    )
    val autoScroll: StateFlow<Boolean> = preferencesStore.lyricsAutoScroll.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), true,
    )
    val tapToSeek: StateFlow<Boolean> = preferencesStore.lyricsTapToSeek.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), true,
    )
    val translationTone: StateFlow<String> = preferencesStore.translationTone.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), TranslationTone.NEUTRAL.key,
    )
    val disclosureShown: StateFlow<Boolean> = preferencesStore.translationDisclosureShown.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), false,
    )

    /**
     * This holds the language the user picked while the consent dialog is due, and is null
     * otherwise. confirmDisclosure consumes it and dismissDisclosure clears it.
     */
    private val _pendingDisclosureTarget = MutableStateFlow<String?>(null)
    val pendingDisclosureTarget: StateFlow<String?> = _pendingDisclosureTarget.asStateFlow()

    /**
     * loadJob lets a new load cancel the one before it. currentTrackId is the videoId of the last
     * track seen, used to ignore repeat emissions of the same track.
     */
    private var loadJob: Job? = null
    private var currentTrackId: String? = null

    init {
        viewModelScope.launch {
            playerManager.currentTrack.collect { track ->
                if (track?.videoId != currentTrackId) {
                    currentTrackId = track?.videoId
                    _state.value = LyricsUiState(
                        translationEnabled = _state.value.translationEnabled,
                        translationTarget = _state.value.translationTarget,
                    )
                    track?.let { load(it) }
                }
            }
        }
    }

    /**
     * refresh skips the videoId check, so it reloads even when the track has not changed.
     */
    fun refresh() {
        playerManager.currentTrack.value?.let { load(it) }
    }

    fun seekTo(ms: Long) {
        playerManager.seekTo(ms)
    }

    fun onLineTap(line: DisplayLyricLine) = seekTo(line.startMs)

    fun setTranslationTone(tone: TranslationTone) {
        viewModelScope.launch { preferencesStore.setTranslationTone(tone) }
    }

    /** Handle a translation language pick; shows the consent dialog the first time. */
    fun requestTranslation(targetLang: String) {
        viewModelScope.launch {
            // first() reads the stored consent flag once instead of collecting it.
            if (!preferencesStore.translationDisclosureShown.first()) {
                _pendingDisclosureTarget.value = targetLang
            } else {
                enableTranslation(targetLang)
            }
        }
    }

    /** User accepted the disclosure — persist it, then translate. */
    fun confirmDisclosure() {
        // Returning when nothing is pending makes a second confirm a no-op.
        val target = _pendingDisclosureTarget.value ?: return
        _pendingDisclosureTarget.value = null
        viewModelScope.launch {
            // Consent is saved before translating, so later requests skip the dialog.
            preferencesStore.setTranslationDisclosureShown(true)
            enableTranslation(target)
        }
    }

    fun dismissDisclosure() {
        _pendingDisclosureTarget.value = null
        // Consent not given — translation stays off.
    }

    fun turnTranslationOff() {
        viewModelScope.launch {
            preferencesStore.setLyricsTranslation(false)
            _state.value = _state.value.copy(translationEnabled = false, translationTarget = null)
        }
    }

    /**
     * translationLoading is set here and cleared later, either by rebuild or by the failure branch
     * of applyTranslation.
     */
    private suspend fun enableTranslation(targetLang: String) {
        preferencesStore.setLyricsTranslation(true)
        _state.value = _state.value.copy(
            translationEnabled = true,
            translationTarget = targetLang,
            translationLoading = true,
            translationError = null,
        )
        playerManager.currentTrack.value?.let { applyTranslation(it, targetLang) }
    }

    /** Ensure the translation for the track is available, then rebuild lines. */
    private fun applyTranslation(track: Track, targetLang: String) {
        // This coroutine is separate from loadJob, so cancelling a load does not cancel a
        // translation already running.
        viewModelScope.launch {
            lyricsRepository.ensureTranslation(track, targetLang)
                .onSuccess { rebuild() }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        translationLoading = false,
                        translationError = e.message ?: "Translation unavailable right now.",
                    )
                }
        }
    }

    private fun load(track: Track) {
        // Cancelling the previous load stops a slow fetch for an earlier track from overwriting
        // the state of the newer one.
        loadJob?.cancel()
        // The translation settings are saved before launching. The NotFound and Error branches
        // restore these saved values.
        val keepTranslation = _state.value.translationEnabled
        val keepTarget = _state.value.translationTarget
        loadJob = viewModelScope.launch {
            _state.value = LyricsUiState(
                status = LyricsStatus.Loading,
                translationEnabled = keepTranslation,
                translationTarget = keepTarget,
            )
            when (val result = lyricsRepository.lyricsFor(track)) {
                is LyricsLoadResult.Loaded -> {
                    // The Loaded branch reads the translation fields from the current state, so a
                    // toggle made during the fetch is kept.
                    _state.value = LyricsUiState(
                        status = LyricsStatus.Ready,
                        lines = buildLines(result.entity.syncedLrc, result.entity.plainText),
                        isSynced = result.data.hasSynced,
                        hasWordTimings = result.data.hasWordTimings,
                        translationEnabled = _state.value.translationEnabled,
                        translationTarget = _state.value.translationTarget,
                    )
                    // If translation is on, make sure it's fetched/applied for this track.
                    val target = _state.value.translationTarget
                    // Translation is applied only when it is on and a target language is set. A
                    // reload of a translated track therefore fetches the translation again for the
                    // new lines.
                    if (_state.value.translationEnabled && target != null) {
                        applyTranslation(track, target)
                    }
                }
                LyricsLoadResult.NotFound ->
                    _state.value = LyricsUiState(
                        status = LyricsStatus.Empty,
                        translationEnabled = keepTranslation,
                        translationTarget = keepTarget,
                    )
                is LyricsLoadResult.Error ->
                    _state.value = LyricsUiState(
                        status = LyricsStatus.Error(result.message),
                        translationEnabled = keepTranslation,
                        translationTarget = keepTarget,
                    )
            }
        }
    }

    /** Re-read the stored entity and rebuild lines (with or without translation). */
    private fun rebuild() {
        val track = playerManager.currentTrack.value ?: return
        viewModelScope.launch {
            val entity = lyricsRepository.lyricsFlow(track.videoId).first() ?: return@launch
            // Only "hi" and "en" map to stored translation columns; any other target gives null.
            // takeIf drops the text when translation is off, so the lines are built without
            // translations.
            val tx = when (_state.value.translationTarget) {
                "hi" -> entity.translatedHi
                "en" -> entity.translatedEn
                else -> null
            }.takeIf { _state.value.translationEnabled }
            _state.value = _state.value.copy(
                lines = buildLines(entity.syncedLrc, entity.plainText, tx),
                translationLoading = false,
            )
        }
    }

    /** Zip original lines with their translated counterparts (line-for-line). */
    private fun buildLines(
        syncedLrc: String?,
        plainText: String?,
        translatedText: String? = null,
    ): List<DisplayLyricLine> {
        // Synced LRC is used only when it parses to at least one line. An empty parse falls back
        // to the plain text.
        val synced = syncedLrc?.let { LrcParser.parse(it) }?.takeIf { it.isNotEmpty() }
        if (synced != null) {
            // If the translation line count doesn't match, skip it rather than misalign.
            val txLines = translatedText?.lines()
                ?.filter { it.isNotBlank() }
                ?.takeIf { it.size == synced.size }
            return synced.mapIndexed { i, line ->
                DisplayLyricLine(
                    startMs = line.startMs,
                    text = line.text,
                    translated = txLines?.get(i),
                    words = line.words,
                )
            }
        }
        // The plain-text path uses the same count rule after removing blank lines on both sides.
        // These lines get startMs -1L because they have no timing.
        val origLines = plainText?.lines()?.filter { it.isNotBlank() }.orEmpty()
        val txLines = translatedText?.lines()
            ?.filter { it.isNotBlank() }
            ?.takeIf { it.size == origLines.size }
        return origLines.mapIndexed { i, line ->
            DisplayLyricLine(startMs = -1L, text = line, translated = txLines?.get(i))
        }
    }
}
