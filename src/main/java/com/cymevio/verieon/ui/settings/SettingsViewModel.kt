/*
 * Connects the settings screen to PreferencesStore. Each preference listed here becomes a
 * StateFlow with a placeholder value, and each setter launches a coroutine that writes one value
 * back to the store. Data moves in a loop: the UI calls a setter, the store persists the value,
 * and the store's flow re-emits it so the matching StateFlow updates. Setters never touch the
 * StateFlows directly. The only state owned here is the proxy test result, which
 * testProxyConnection fills using the persisted proxy settings and the injected OkHttpClient. Skin
 * is the only preference transformed on the way out: a stored key is mapped back to a Skin.
 */
package com.cymevio.verieon.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.cache.OctaveCache
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.network.ProxyTester
import com.cymevio.verieon.domain.lyrics.TranslationTone
import com.cymevio.verieon.model.ArtworkCornerRadius
import com.cymevio.verieon.model.ArtworkSize
import com.cymevio.verieon.model.AudioQuality
import com.cymevio.verieon.model.IpVersion
import com.cymevio.verieon.model.LiquidGlassIntensity
import com.cymevio.verieon.model.PlayerBackground
import com.cymevio.verieon.model.PlayerStyle
import com.cymevio.verieon.model.ProxySettings
import com.cymevio.verieon.model.StreamSource
import com.cymevio.verieon.ui.skin.Skin
import com.cymevio.verieon.ui.skin.SkinRegistry
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import okhttp3.OkHttpClient

/**
 * ViewModel for the Settings preferences.
 *
 * Each preference is exposed as a [StateFlow] read from [PreferencesStore].
 * Setters write back in [viewModelScope]; the proxy connection test runs on
 * the `IO` dispatcher.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val preferencesStore: PreferencesStore,
    private val okHttpClient: OkHttpClient,
) : ViewModel() {

    // ── Public state flows ────────────────────────────────────────────────────

    val dataSaver: StateFlow<Boolean> = preferencesStore.dataSaver
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Every flow in this block is built the same way. Collection of the store starts with the
     * first subscriber and stops 5 seconds after the last one leaves, so a short gap such as a
     * configuration change keeps the upstream running, and the StateFlow keeps its last value
     * meanwhile. The third argument is only what readers see before the store's first emission;
     * here that is HIGH.
     */
    val audioQuality: StateFlow<AudioQuality> = preferencesStore.audioQuality
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AudioQuality.HIGH)

    /**
     * The accent is held as a plain string key, not a type, so any string written through
     * setAccentColor comes back unchanged; "deep_purple" is shown only until the stored key
     * arrives.
     */
    val accentColor: StateFlow<String> = preferencesStore.accentColor
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "deep_purple")

    val pauseListenHistory: StateFlow<Boolean> = preferencesStore.pauseListenHistory
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val pauseSearchHistory: StateFlow<Boolean> = preferencesStore.pauseSearchHistory
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val ambientMode: StateFlow<Boolean> = preferencesStore.ambientMode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * Player screen → Codec button preference. Default ON.
     */
    val showCodec: StateFlow<Boolean> = preferencesStore.showCodec
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    val liquidGlass: StateFlow<Boolean> = preferencesStore.liquidGlass
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * setLiquidGlass writes only its own flag, so intensity and artwork tint keep their stored
     * values while the main switch is off.
     */
    val liquidGlassIntensity: StateFlow<LiquidGlassIntensity> = preferencesStore.liquidGlassIntensity
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LiquidGlassIntensity.MEDIUM)

    val liquidGlassTintFromArtwork: StateFlow<Boolean> = preferencesStore.liquidGlassTintFromArtwork
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /** Player layout selector. Default MATERIAL. */
    val playerStyle: StateFlow<PlayerStyle> = preferencesStore.playerStyle
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PlayerStyle.MATERIAL)

    val playerBackground: StateFlow<PlayerBackground> = preferencesStore.playerBackground
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PlayerBackground.BLURRED_ARTWORK)

    val artworkSize: StateFlow<ArtworkSize> = preferencesStore.artworkSize
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ArtworkSize.LARGE)

    val hideThumbnail: StateFlow<Boolean> = preferencesStore.hideThumbnail
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val cropArtwork: StateFlow<Boolean> = preferencesStore.cropArtwork
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * Like the other enum flows, this shows MEDIUM only before the first emission, after which it
     * always reflects the stored choice.
     */
    val artworkCornerRadius: StateFlow<ArtworkCornerRadius> = preferencesStore.artworkCornerRadius
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ArtworkCornerRadius.MEDIUM)

    val showVolumeSlider: StateFlow<Boolean> = preferencesStore.showVolumeSlider
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    val streamSource: StateFlow<StreamSource> = preferencesStore.streamSource
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StreamSource.AUTO)

    /** Download-on-Wi-Fi-only. Default ON — cellular downloads are opt-in. */
    val downloadOnWifiOnly: StateFlow<Boolean> = preferencesStore.downloadOnWifiOnly
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /** Smart downloads. Default OFF. */
    val smartDownloads: StateFlow<Boolean> = preferencesStore.smartDownloads
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val lyricsTranslation: StateFlow<Boolean> = preferencesStore.lyricsTranslation
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Integer size as written by setLyricsTextSize; 24 is shown until the store emits.
     */
    val lyricsTextSize: StateFlow<Int> = preferencesStore.lyricsTextSize
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 24)

    val lyricsAutoScroll: StateFlow<Boolean> = preferencesStore.lyricsAutoScroll
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    val lyricsTapToSeek: StateFlow<Boolean> = preferencesStore.lyricsTapToSeek
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * This exposes the tone's key string rather than a TranslationTone, while setTranslationTone
     * takes the enum, so a selector has to compare options by their key. NEUTRAL's key is the
     * placeholder.
     */
    val translationTone: StateFlow<String> = preferencesStore.translationTone
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), TranslationTone.NEUTRAL.key)

    /**
     * This changes only through setTranslationDisclosureShown; nothing in this class sets it as a
     * side effect of turning translation on.
     */
    val translationDisclosureShown: StateFlow<Boolean> = preferencesStore.translationDisclosureShown
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * ProxySettings() with its constructor defaults fills in until the stored settings arrive.
     * testProxyConnection reads the store directly instead of this StateFlow, so it never tests
     * the placeholder.
     */
    val proxySettings: StateFlow<ProxySettings> = preferencesStore.proxySettings
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ProxySettings())

    /**
     * Null means no test has run during this ViewModel's lifetime. The value lives only in memory
     * and is gone once the ViewModel is cleared.
     */
    private val _proxyTestResult = MutableStateFlow<String?>(null)
    /**
     * A read-only view of the same flow, so only code in this class can change the result.
     */
    val proxyTestResult: StateFlow<String?> = _proxyTestResult

    /**
     * Only the skin key is persisted (see `setSkin`). `SkinRegistry.forKey` turns it back into a
     * `Skin` on every emission, and `DEFAULT` is shown until the first key arrives.
     */
    val skin: StateFlow<Skin> = preferencesStore.skinKey
        .map { SkinRegistry.forKey(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SkinRegistry.DEFAULT)

    val eqEnabled: StateFlow<Boolean> = preferencesStore.eqEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val nightMode: StateFlow<Boolean> = preferencesStore.nightMode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val skipSilence: StateFlow<Boolean> = preferencesStore.skipSilence
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val persistentQueue: StateFlow<Boolean> = preferencesStore.persistentQueue
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    val smartQueueEnabled: StateFlow<Boolean> = preferencesStore.smartQueueEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * Whole seconds as an Int; 30 is the placeholder until the stored value arrives.
     */
    val fadeOutSeconds: StateFlow<Int> = preferencesStore.fadeOutSeconds
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 30)

    val shakeToExtendTimer: StateFlow<Boolean> = preferencesStore.shakeToExtendTimer
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    val resumeOnBluetooth: StateFlow<Boolean> = preferencesStore.resumeOnBluetooth
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val spatialAudio: StateFlow<Boolean> = preferencesStore.spatialAudio
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * This starts from OctaveCache.DEFAULT_CACHE_SIZE_MB, so the placeholder matches that
     * constant. The flow exposes a Long even though setCacheSizeMb takes an Int.
     */
    val cacheSizeMb: StateFlow<Long> = preferencesStore.cacheSizeMb
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), OctaveCache.DEFAULT_CACHE_SIZE_MB)

    /** Cache-size alert. Default OFF. */
    val cacheAlertEnabled: StateFlow<Boolean> = preferencesStore.cacheAlertEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val remoteClientConfigEnabled: StateFlow<Boolean> = preferencesStore.remoteClientConfigEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /** IP-version preference. Default AUTO. */
    val ipVersion: StateFlow<IpVersion> = preferencesStore.ipVersion
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), IpVersion.AUTO)

    /** Selected avatar id. */
    val avatarId: StateFlow<String> = preferencesStore.avatarId
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "m1")

    // ── Setters ───────────────────────────────────────────────────────────────

    fun setDataSaver(enabled: Boolean) {
        // This is a fire-and-forget write, and every setter below follows the same pattern. The
        // call returns at once, the coroutine is cancelled if the ViewModel is cleared first, and
        // the new value reaches the StateFlow only when the store re-emits. The UI should
        // therefore render from the flow rather than assume the write has landed.
        viewModelScope.launch { preferencesStore.setDataSaver(enabled) }
    }

    fun setDownloadOnWifiOnly(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setDownloadOnWifiOnly(enabled) }
    }

    fun setSmartDownloads(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setSmartDownloads(enabled) }
    }

    fun setAudioQuality(quality: AudioQuality) {
        viewModelScope.launch { preferencesStore.setAudioQuality(quality) }
    }

    fun setAccentColor(accentKey: String) {
        viewModelScope.launch { preferencesStore.setAccentColor(accentKey) }
    }

    fun setPauseListenHistory(paused: Boolean) {
        viewModelScope.launch { preferencesStore.setPauseListenHistory(paused) }
    }

    fun setPauseSearchHistory(paused: Boolean) {
        viewModelScope.launch { preferencesStore.setPauseSearchHistory(paused) }
    }

    fun setAmbientMode(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setAmbientMode(enabled) }
    }

    fun setShowCodec(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setShowCodec(enabled) }
    }

    fun setLiquidGlass(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setLiquidGlass(enabled) }
    }

    fun setLiquidGlassIntensity(intensity: LiquidGlassIntensity) {
        viewModelScope.launch { preferencesStore.setLiquidGlassIntensity(intensity) }
    }

    fun setLiquidGlassTintFromArtwork(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setLiquidGlassTintFromArtwork(enabled) }
    }

    fun setPlayerStyle(style: PlayerStyle) {
        viewModelScope.launch { preferencesStore.setPlayerStyle(style) }
    }

    fun setPlayerBackground(background: PlayerBackground) {
        viewModelScope.launch { preferencesStore.setPlayerBackground(background) }
    }

    fun setArtworkSize(size: ArtworkSize) {
        viewModelScope.launch { preferencesStore.setArtworkSize(size) }
    }

    fun setHideThumbnail(hide: Boolean) {
        viewModelScope.launch { preferencesStore.setHideThumbnail(hide) }
    }

    fun setCropArtwork(crop: Boolean) {
        viewModelScope.launch { preferencesStore.setCropArtwork(crop) }
    }

    fun setArtworkCornerRadius(radius: ArtworkCornerRadius) {
        viewModelScope.launch { preferencesStore.setArtworkCornerRadius(radius) }
    }

    fun setShowVolumeSlider(show: Boolean) {
        viewModelScope.launch { preferencesStore.setShowVolumeSlider(show) }
    }

    fun setStreamSource(source: StreamSource) {
        viewModelScope.launch { preferencesStore.setStreamSource(source) }
    }

    fun setProxySettings(settings: ProxySettings) {
        // This only persists the settings. It does not run a test or reset proxyTestResult, so an
        // earlier result stays visible after the settings change.
        viewModelScope.launch { preferencesStore.setProxySettings(settings) }
    }

    /**
     * The test runs against whatever proxy settings are persisted. Progress is reported through
     * proxyTestResult: first a placeholder message, then the string returned by ProxyTester.
     */
    fun testProxyConnection() {
        // Dispatchers.IO keeps the connection test, which is handed the OkHttpClient, off the main
        // thread. MutableStateFlow accepts value writes from any thread, so the assignments below
        // need no switch back to Main.
        viewModelScope.launch(Dispatchers.IO) {
            // first() suspends until the store emits and takes that single value. The test
            // therefore uses the settings persisted at this moment, not edits the UI has not yet
            // saved with setProxySettings.
            val settings = preferencesStore.proxySettings.first()
            // This is written only after the settings have been read. Because StateFlow conflates,
            // a collector may skip this message and go straight to the result if the test finishes
            // quickly.
            _proxyTestResult.value = "Testing\u2026"
            // The result string comes straight from ProxyTester. Overlapping calls each write
            // here, so the last test to finish decides what is shown.
            _proxyTestResult.value = ProxyTester.testConnection(okHttpClient, settings)
        }
    }

    fun setLyricsTranslation(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setLyricsTranslation(enabled) }
    }

    fun setLyricsTextSize(sp: Int) {
        // sp is forwarded unchanged, with no range check in this class; lyricsTextSize updates
        // once the store re-emits.
        viewModelScope.launch { preferencesStore.setLyricsTextSize(sp) }
    }

    fun setLyricsAutoScroll(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setLyricsAutoScroll(enabled) }
    }

    fun setLyricsTapToSeek(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setLyricsTapToSeek(enabled) }
    }

    fun setTranslationTone(tone: TranslationTone) {
        viewModelScope.launch { preferencesStore.setTranslationTone(tone) }
    }

    fun setTranslationDisclosureShown(shown: Boolean) {
        viewModelScope.launch { preferencesStore.setTranslationDisclosureShown(shown) }
    }

    fun setSkin(skin: Skin) {
        // Any other Skin properties are not stored, so the skin flow later yields whatever
        // SkinRegistry.forKey returns for this key.
        viewModelScope.launch { preferencesStore.setSkin(skin.key) }
    }

    fun setAvatar(id: String) {
        // The id is written as given; no check against known avatar ids happens here.
        viewModelScope.launch { preferencesStore.setAvatar(id) }
    }

    fun setEqEnabled(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setEqEnabled(enabled) }
    }

    fun setNightMode(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setNightMode(enabled) }
    }

    fun setSkipSilence(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setSkipSilence(enabled) }
    }

    fun setPersistentQueue(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setPersistentQueue(enabled) }
    }

    fun setSmartQueueEnabled(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setSmartQueueEnabled(enabled) }
    }

    fun setFadeOutSeconds(seconds: Int) {
        // seconds is passed through unchanged; zero or negative values are not filtered in this
        // class.
        viewModelScope.launch { preferencesStore.setFadeOutSeconds(seconds) }
    }

    fun setShakeToExtendTimer(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setShakeToExtendTimer(enabled) }
    }

    fun setResumeOnBluetooth(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setResumeOnBluetooth(enabled) }
    }

    fun setSpatialAudio(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setSpatialAudio(enabled) }
    }

    fun setCacheSizeMb(mb: Int) {
        // The value goes to the store unchanged with no range check here. The store reads it back
        // as a Long through cacheSizeMb.
        viewModelScope.launch { preferencesStore.setCacheSizeMb(mb) }
    }

    fun setCacheAlertEnabled(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setCacheAlertEnabled(enabled) }
    }

    fun setRemoteClientConfigEnabled(enabled: Boolean) {
        // This toggles only the stored flag; nothing here reloads or applies any configuration
        // when it changes.
        viewModelScope.launch { preferencesStore.setRemoteClientConfigEnabled(enabled) }
    }

    fun setIpVersion(version: IpVersion) {
        // The enum is persisted as given. ipVersion shows AUTO only until the store's first
        // emission and then reflects the stored choice.
        viewModelScope.launch { preferencesStore.setIpVersion(version) }
    }
}
