package com.cymevio.verieon.domain.player

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer

import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.local.TrackEqDao
import com.cymevio.verieon.data.local.TrackEqEntity

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Owns the platform Equalizer + BassBoost audio effects for the playback audio
 * session, plus the equalizer/bass-boost state exposed to the UI.
 *
 * Per-song persistence: when [rememberForSong] is enabled and a video id is
 * set via [applyForTrack] / [setRememberForSong], the current state is
 * saved to / loaded from [TrackEqDao].
 */
@Singleton
class EqualizerManager @Inject constructor(
    private val trackEqDao: TrackEqDao,
    private val preferencesStore: PreferencesStore,
) {

    /**
     * Work is dispatched on the main thread, and one failed launch does not cancel the others
     * because of the SupervisorJob.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var audioSessionId: Int = 0
    private var equalizer: Equalizer? = null
    private var bassBoostEffect: BassBoost? = null
    private var bandCount: Int = 0
    private var minLevel: Short = 0
    private var maxLevel: Short = 0

    private val _supported = MutableStateFlow(false)
    val supported: StateFlow<Boolean> = _supported.asStateFlow()

    private val _bands = MutableStateFlow<List<EqBand>>(emptyList())
    val bands: StateFlow<List<EqBand>> = _bands.asStateFlow()

    private val _preset = MutableStateFlow("flat")
    val preset: StateFlow<String> = _preset.asStateFlow()

    private val _bassBoost = MutableStateFlow(0)   // 0..1000
    val bassBoost: StateFlow<Int> = _bassBoost.asStateFlow()

    private val _speed = MutableStateFlow(1f)      // 0.5..2.0
    val speed: StateFlow<Float> = _speed.asStateFlow()

    private val _eqEnabled = MutableStateFlow(false)
    val eqEnabled: StateFlow<Boolean> = _eqEnabled.asStateFlow()

    private val _nightMode = MutableStateFlow(false)
    val nightMode: StateFlow<Boolean> = _nightMode.asStateFlow()

    /** True when the current song has a saved per-song state in [TrackEqDao]. */
    private val _rememberForSong = MutableStateFlow(false)
    val rememberForSong: StateFlow<Boolean> = _rememberForSong.asStateFlow()

    private var currentVideoId: String? = null // song currently attached / being played

    init {
        // Restore persisted preferences (global, applied to non-remembered songs).
        scope.launch {
            _eqEnabled.value = preferencesStore.eqEnabled.first()
            _preset.value = preferencesStore.eqPreset.first()
            _nightMode.value = preferencesStore.nightMode.first()
        }
    }

    fun attach(sessionId: Int) {
        // The id is stored even when attaching is skipped, so that setEnabled(true) can attach to
        // this session later.
        audioSessionId = sessionId
        // Any effects from a previous session are released before new ones are created, so two
        // never stay open at once.
        releaseEffects()
        if (sessionId == 0 || !_eqEnabled.value) {
            // Equalizer disabled or no audio session.
            _supported.value = false
            _bands.value = emptyList()
            return
        }
        try {
            val eq = Equalizer(0, sessionId)
            // Assigned at once, so a failure below still releases it in the catch, and
            // applyBandLevels, which does nothing while equalizer is null, reaches it.
            equalizer = eq
            bandCount = eq.numberOfBands.toInt()
            val range = eq.bandLevelRange
            minLevel = range[0]
            maxLevel = range[1]
            val newBands = (0 until bandCount).map { i ->
                EqBand(
                    index = i,
                    centerFreqHz = (eq.getCenterFreq(i.toShort()) / 1000),
                    levelMillibels = eq.getBandLevel(i.toShort()).toInt(),
                    minLevelMillibels = minLevel.toInt(),
                    maxLevelMillibels = maxLevel.toInt(),
                )
            }
            // A BassBoost failure is tolerated on its own, so the equalizer still works without
            // bass boost.
            bassBoostEffect = try {
                BassBoost(0, sessionId)
            } catch (_: Exception) {
                null
            }
            val previous = _bands.value.map { it.levelMillibels }
            _supported.value = true
            _bands.value = newBands
            applyBandLevels(
                when {
                    bandCount == 0 -> emptyList()
                    _preset.value != "custom" -> EqPresets.gainsForBandCount(_preset.value, bandCount)
                    previous.size == bandCount -> previous
                    else -> emptyList()
                },
            )
            eq.enabled = true
            bassBoostEffect?.apply {
                setStrength(_bassBoost.value.toShort())
                enabled = true
            }
        } catch (_: Exception) {
            // Effects unsupported on this device: expose disabled EQ.
            releaseEffects()
            _supported.value = false
            _bands.value = emptyList()
        }
    }

    fun setEnabled(enabled: Boolean) {
        _eqEnabled.value = enabled
        scope.launch { preferencesStore.setEqEnabled(enabled) }
        if (enabled) {
            // Re-attach to the current audio session so effects take effect.
            attach(audioSessionId)
        } else {
            releaseEffects()
        }
    }

    /** Apply a named preset. Unknown ids fall back to the flat preset. */
    fun applyPreset(presetId: String) {
        // Ids outside PRESET_IDS are stored and applied as "flat", never as given.
        val clean = if (presetId in EqPresets.PRESET_IDS) presetId else "flat"
        _preset.value = clean
        scope.launch { preferencesStore.setEqPreset(clean) }
        val target = if (bandCount > 0) {
            EqPresets.gainsForBandCount(clean, bandCount)
        } else emptyList()
        applyBandLevels(target)
        saveCurrentForSong()
    }

    /** Set a single band's level (millibels). Marks the EQ as custom. */
    fun setBandLevel(bandIndex: Int, levelMillibels: Int) {
        // This rejects indices beyond the device's band count. The indices check below also covers
        // bands being empty after a release.
        if (bandIndex !in 0 until bandCount) return
        _preset.value = "custom"
        val current = _bands.value.toMutableList()
        if (bandIndex in current.indices) {
            current[bandIndex] = current[bandIndex].copy(
                levelMillibels = levelMillibels.coerceIn(minLevel.toInt(), maxLevel.toInt()),
            )
            _bands.value = current
            applyBandLevels(current.map { it.levelMillibels })
            saveCurrentForSong()
        }
    }

    fun setBassBoost(strength: Int) {
        // The value is kept within 0..1000 so that toShort below cannot overflow.
        _bassBoost.value = strength.coerceIn(0, 1000)
        try { bassBoostEffect?.setStrength(_bassBoost.value.toShort()) } catch (_: Exception) {}
        saveCurrentForSong()
    }

    fun setSpeed(speed: Float) {
        _speed.value = speed.coerceIn(0.5f, 2f)
        saveCurrentForSong()
    }

    fun setNightMode(enabled: Boolean) {
        _nightMode.value = enabled
        scope.launch { preferencesStore.setNightMode(enabled) }
    }

    // ---------- Per-song persistence ----------

    /**
     * Loads the per-song state for the track. If a saved state exists it is
     * applied; otherwise speed and bass boost are reset and the current preset
     * is re-applied, with [rememberForSong] set to false so writes are suppressed.
     */
    fun applyForTrack(videoId: String?) {
        // This is set synchronously, while the saved state below loads later, so callers see the
        // previous preset and levels until the coroutine finishes.
        currentVideoId = videoId
        if (videoId == null) {
            _rememberForSong.value = false
            return
        }
        scope.launch {
            val saved = try {
                EqStateJson.decode(trackEqDao.get(videoId)?.presetOrBands)
            } catch (_: Exception) { null }
            if (currentVideoId != videoId) return@launch
            if (saved != null) {
                _rememberForSong.value = true
                _preset.value = saved.preset
                _bassBoost.value = saved.bassBoost
                _speed.value = saved.speed
                // Saved bands are used only when their count matches this device. For example, 5
                // saved bands on a 10-band device fall back to the saved preset's gains.
                val target = if (saved.bands.size == bandCount && bandCount > 0) {
                    saved.bands
                } else if (bandCount > 0) {
                    EqPresets.gainsForBandCount(saved.preset, bandCount)
                } else emptyList()
                applyBandLevels(target)
                try { bassBoostEffect?.setStrength(_bassBoost.value.toShort()) } catch (_: Exception) {}
            } else {
                // The global state wins: speed and bassBoost reset to defaults,
                // EQ bands reset to the global preset's gains.
                _rememberForSong.value = false
                _speed.value = 1f
                _bassBoost.value = 0
                try { bassBoostEffect?.setStrength(0) } catch (_: Exception) {}
                val targetGains = if (bandCount > 0) {
                    EqPresets.gainsForBandCount(_preset.value, bandCount)
                } else emptyList()
                applyBandLevels(targetGains)
            }
        }
    }

    /** Toggle "remember for this song". When on, the current state is saved; when off, it is deleted. */
    fun setRememberForSong(remember: Boolean) {
        // With no current song there is nothing to key on, so the toggle is ignored and its flow
        // is left unchanged.
        val videoId = currentVideoId ?: return
        _rememberForSong.value = remember
        scope.launch {
            try {
                if (remember) {
                    trackEqDao.upsert(
                        TrackEqEntity(
                            videoId = videoId,
                            presetOrBands = EqStateJson.encode(currentState()),
                        ),
                    )
                } else {
                    trackEqDao.delete(videoId)
                }
            } catch (_: Exception) {}
        }
    }

    private fun currentState(): EqState = EqState(
        preset = _preset.value,
        bands = _bands.value.map { it.levelMillibels },
        bassBoost = _bassBoost.value,
        speed = _speed.value,
    )

    private fun saveCurrentForSong() {
        val videoId = currentVideoId ?: return
        // Edits to a song that is not remembered never create a row, and only the global
        // preferences change.
        if (!_rememberForSong.value) return
        scope.launch {
            try {
                trackEqDao.upsert(
                    TrackEqEntity(
                        videoId = videoId,
                        presetOrBands = EqStateJson.encode(currentState()),
                    ),
                )
            } catch (_: Exception) {}
        }
    }

    private fun applyBandLevels(levels: List<Int>) {
        if (equalizer == null) return
        val current = _bands.value.toMutableList()
        for (i in current.indices) {
            // Bands without a matching entry keep their current level, so an empty list changes no
            // band but still pushes the current levels to the effect.
            val target = levels.getOrNull(i) ?: continue
            current[i] = current[i].copy(
                levelMillibels = EqPresets.clampGain(target, minLevel, maxLevel).toInt(),
            )
        }
        _bands.value = current
        applyCurrentToEffects()
    }

    private fun applyCurrentToEffects() {
        val eq = equalizer ?: return
        for (band in _bands.value) {
            // Each band is set on its own, so a rejected band does not stop the bands after it.
            try {
                eq.setBandLevel(
                    band.index.toShort(),
                    EqPresets.clampGain(band.levelMillibels, minLevel, maxLevel),
                )
            } catch (_: Exception) {}
        }
    }

    private fun releaseEffects() {
        // Effects are disabled before release, and each call is guarded separately so one failure
        // does not skip the rest. The fields are always cleared.
        try { equalizer?.enabled = false } catch (_: Exception) {}
        try { bassBoostEffect?.enabled = false } catch (_: Exception) {}
        try { equalizer?.release() } catch (_: Exception) {}
        try { bassBoostEffect?.release() } catch (_: Exception) {}
        equalizer = null
        bassBoostEffect = null
        // Bands stay visible while the EQ is enabled and are cleared only when it has been turned
        // off.
        if (!_eqEnabled.value) {
            _bands.value = emptyList()
        }
    }

    /** Tear down the audio effects. */
    fun release() { releaseEffects() }
}
