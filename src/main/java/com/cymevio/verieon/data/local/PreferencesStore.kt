/*
 * Keeps the app's settings in one Preferences DataStore file and exposes each one as a cold Flow
 * plus a suspend setter. Every flow wraps the same shared `data` stream and receives this store,
 * so its collector reads the public key fields at collect time and turns a missing key into that
 * setting's default. Setters either write one key through `put` or group several keys in a single
 * `edit`, so collectors see those values change together. Enum-like settings are stored as their
 * `key` strings and rebuilt on read through each type's `fromKey`.
 */
package com.cymevio.verieon.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.cymevio.verieon.domain.discovery.HomeShortcuts
import com.cymevio.verieon.domain.lyrics.TranslationTone
import com.cymevio.verieon.model.ArtworkCornerRadius
import com.cymevio.verieon.model.ArtworkSize
import com.cymevio.verieon.model.AudioQuality
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.IpVersion
import com.cymevio.verieon.model.LiquidGlassIntensity
import com.cymevio.verieon.model.PlayerBackground
import com.cymevio.verieon.model.PlayerStyle
import com.cymevio.verieon.model.ProxySettings
import com.cymevio.verieon.model.StreamSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * The top-level delegate gives one DataStore instance for the "settings" file per process;
 * DataStore does not allow two active instances on the same file, so the store must always be
 * reached through this property.
 */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The app's settings, kept in one Preferences DataStore. */
class PreferencesStore(context: Context) {

    // Going through applicationContext means the DataStore never holds on to the Activity or
    // Service that built this store.
    private val dataStore: DataStore<Preferences> = context.applicationContext.settingsDataStore

    /** A failed read (for example a corrupt file) is replaced by empty preferences, so every flow emits its default. */
    private val data: Flow<Preferences> = dataStore.data.catch { safeDataCatch(it) }

    // ── Keys ──────────────────────────────────────────────────────────────────

    val accentColorKey = stringPreferencesKey("accent_color")
    // The four alarm keys are normally written together by setAlarm; setAlarmEnabled changes only
    // this one.
    val alarmEnabledKey = booleanPreferencesKey("alarm_enabled")
    val alarmHourKey = intPreferencesKey("alarm_hour")
    val alarmMinuteKey = intPreferencesKey("alarm_minute")
    val alarmRepeatDailyKey = booleanPreferencesKey("alarm_repeat_daily")
    val ambientModeKey = booleanPreferencesKey("ambient_mode")
    // String keys like this one hold an enum's `key` text, not its name; reads pass it, or null
    // when unset, to that type's `fromKey`.
    val artworkCornerRadiusKey = stringPreferencesKey("artwork_corner_radius")
    val artworkSizeKey = stringPreferencesKey("artwork_size")
    val audioQualityKey = stringPreferencesKey("audio_quality")
    val avatarChosenKey = booleanPreferencesKey("avatar_chosen")
    val avatarIdKey = stringPreferencesKey("avatar_id")
    val batteryOptimisationPromptedKey = booleanPreferencesKey("battery_optimisation_prompted")
    val cacheAlertEnabledKey = booleanPreferencesKey("cache_alert_enabled")
    // Unlike cacheSizeMbKey below, this threshold is stored as a Long.
    val cacheAlertThresholdMbKey = longPreferencesKey("cache_alert_threshold_mb")
    val cacheSizeMbKey = intPreferencesKey("cache_size_mb")
    val cropArtworkKey = booleanPreferencesKey("crop_artwork")
    val dataSaverKey = booleanPreferencesKey("data_saver")
    val downloadOnWifiOnlyKey = booleanPreferencesKey("download_on_wifi_only")
    val eqEnabledKey = booleanPreferencesKey("eq_enabled")
    val eqPresetKey = stringPreferencesKey("eq_preset")
    val fadeOutSecondsKey = intPreferencesKey("fade_out_seconds")
    val hideThumbnailKey = booleanPreferencesKey("hide_thumbnail")
    // Holds the whole shortcut list as one string produced by HomeShortcuts.encode.
    val homeShortcutsKey = stringPreferencesKey("home_shortcuts")
    val ipVersionKey = stringPreferencesKey("ip_version")
    val libraryAlbumsSortDescKey = booleanPreferencesKey("library_albums_sort_desc")
    val libraryArtistsSortDescKey = booleanPreferencesKey("library_artists_sort_desc")
    val libraryGridSizeKey = stringPreferencesKey("library_grid_size")
    val libraryPlaylistsSortDescKey = booleanPreferencesKey("library_playlists_sort_desc")
    val librarySongsSortDescKey = booleanPreferencesKey("library_songs_sort_desc")
    val liquidGlassKey = booleanPreferencesKey("liquid_glass")
    val liquidGlassIntensityKey = stringPreferencesKey("liquid_glass_intensity")
    val liquidGlassTintKey = booleanPreferencesKey("liquid_glass_tint")
    val lyricsAutoScrollKey = booleanPreferencesKey("lyrics_auto_scroll")
    val lyricsTapToSeekKey = booleanPreferencesKey("lyrics_tap_to_seek")
    val lyricsTextSizeKey = intPreferencesKey("lyrics_text_size")
    val lyricsTranslationKey = booleanPreferencesKey("lyrics_translation")
    val moodDialTagKey = stringPreferencesKey("mood_dial_tag")
    // There is one offset key per mood; setMoodDialOffset picks among these three by tag.
    val moodDialOffsetFocusKey = floatPreferencesKey("mood_dial_offset_focus")
    val moodDialOffsetNightKey = floatPreferencesKey("mood_dial_offset_night")
    val moodDialOffsetWorkoutKey = floatPreferencesKey("mood_dial_offset_workout")
    val nightModeKey = booleanPreferencesKey("night_mode")
    // PreferenceMapCollector reads this key and treats an absent entry as false.
    val pauseListenHistoryKey = booleanPreferencesKey("pause_listen_history")
    val pauseSearchHistoryKey = booleanPreferencesKey("pause_search_history")
    val persistentQueueKey = booleanPreferencesKey("persistent_queue")
    val playerBackgroundKey = stringPreferencesKey("player_background")
    val playerStyleKey = stringPreferencesKey("player_style")
    // The six proxy keys are written together by setProxySettings; the port is kept as text, not
    // as an Int.
    val proxyEnabledKey = booleanPreferencesKey("proxy_enabled")
    val proxyTypeKey = stringPreferencesKey("proxy_type")
    val proxyHostKey = stringPreferencesKey("proxy_host")
    val proxyPortKey = stringPreferencesKey("proxy_port")
    val proxyUsernameKey = stringPreferencesKey("proxy_username")
    val proxyPasswordKey = stringPreferencesKey("proxy_password")
    val remoteClientConfigKey = booleanPreferencesKey("remote_client_config")
    val remoteClientsJsonKey = stringPreferencesKey("remote_clients_json")
    // Holds epoch milliseconds as decimal text, written by setRemoteConfigFetchedAt.
    val remoteConfigFetchedAtKey = stringPreferencesKey("remote_config_fetched_at")
    val resumeOnBluetoothKey = booleanPreferencesKey("resume_on_bluetooth")
    val shakeToExtendTimerKey = booleanPreferencesKey("shake_to_extend_timer")
    val showCodecKey = booleanPreferencesKey("show_codec")
    val showVolumeSliderKey = booleanPreferencesKey("show_volume_slider")
    // It is named skinKeyPref because `skinKey` is already the name of the Flow property for this
    // setting.
    val skinKeyPref = stringPreferencesKey("skin")
    val skipSilenceKey = booleanPreferencesKey("skip_silence")
    val skipSilenceModeKey = stringPreferencesKey("skip_silence_mode")
    val smartDownloadsKey = booleanPreferencesKey("smart_downloads")
    val smartQueueEnabledKey = booleanPreferencesKey("smart_queue_enabled")
    val spatialAudioKey = booleanPreferencesKey("spatial_audio")
    val spatialWidthKey = intPreferencesKey("spatial_width")
    val streamSourceKey = stringPreferencesKey("stream_source")
    val translationDisclosureShownKey = booleanPreferencesKey("translation_disclosure_shown")
    val translationToneKey = stringPreferencesKey("translation_tone")

    // ── Flows ─────────────────────────────────────────────────────────────────

    val accentColor: Flow<String> = flow { data.collect(AccentColorCollector(this, this@PreferencesStore)) }
    // Each flow object below is built once with the store, but it only reads `data` when
    // collected, and every collector gets its own upstream subscription.
    val alarmEnabled: Flow<Boolean> = AlarmEnabledFlow(data, this)
    val alarmHour: Flow<Int> = AlarmHourFlow(data, this)
    val alarmMinute: Flow<Int> = AlarmMinuteFlow(data, this)
    val alarmRepeatDaily: Flow<Boolean> = AlarmRepeatDailyFlow(data, this)
    // AmbientModeCollector maps a missing entry to true, so ambient mode stays on until false is
    // stored.
    val ambientMode: Flow<Boolean> = AmbientModeFlow(data, this)
    val artworkCornerRadius: Flow<ArtworkCornerRadius> = ArtworkCornerRadiusFlow(data, this)
    // ArtworkSizeCollector passes the raw string or null to ArtworkSize.fromKey, so that type
    // decides the default.
    val artworkSize: Flow<ArtworkSize> = ArtworkSizeFlow(data, this)
    val audioQuality: Flow<AudioQuality> = AudioQualityFlow(data, this)
    val avatarChosen: Flow<Boolean> = AvatarChosenFlow(data, this)
    val avatarId: Flow<String> = AvatarIdFlow(data, this)
    val batteryOptimisationPrompted: Flow<Boolean> = BatteryOptimisationPromptedFlow(data, this)
    val cacheAlertEnabled: Flow<Boolean> = CacheAlertEnabledFlow(data, this)
    val cacheAlertThresholdMb: Flow<Long> = CacheAlertThresholdMbFlow(data, this)
    val cacheSizeMb: Flow<Long> = CacheSizeMbFlow(data, this)
    val cropArtwork: Flow<Boolean> = CropArtworkFlow(data, this)
    // DataSaverCollector maps a missing entry to false.
    val dataSaver: Flow<Boolean> = DataSaverFlow(data, this)
    val downloadOnWifiOnly: Flow<Boolean> = DownloadOnWifiOnlyFlow(data, this)
    val eqEnabled: Flow<Boolean> = EqEnabledFlow(data, this)
    val eqPreset: Flow<String> = StringPreferenceFlow(data, this)
    val fadeOutSeconds: Flow<Int> = FadeOutSecondsFlow(data, this)
    val hideThumbnail: Flow<Boolean> = HideThumbnailFlow(data, this)
    val homeShortcuts: Flow<List<HomeShortcut>> = HomeShortcutsFlow(data, this)
    val ipVersion: Flow<IpVersion> = IpVersionFlow(data, this)
    // Both liquid glass booleans default to true in their collectors, so the effect and its
    // artwork tint are on until switched off.
    val liquidGlass: Flow<Boolean> = LiquidGlassFlow(data, this)
    // An unchanged intensity is emitted again whenever any other setting changes, because the
    // shared `data` stream emits whole snapshots.
    val liquidGlassIntensity: Flow<LiquidGlassIntensity> = LiquidGlassIntensityFlow(data, this)
    val liquidGlassTintFromArtwork: Flow<Boolean> = LiquidGlassTintFlow(data, this)
    val lyricsAutoScroll: Flow<Boolean> = LyricsAutoScrollFlow(data, this)
    val lyricsTapToSeek: Flow<Boolean> = LyricsTapToSeekFlow(data, this)
    val lyricsTextSize: Flow<Int> = LyricsTextSizeFlow(data, this)
    val lyricsTranslation: Flow<Boolean> = LyricsTranslationFlow(data, this)
    val moodDialTag: Flow<String> = MoodDialTagFlow(data, this)
    // A missing night mode entry reads as false; each snapshot re-emits even when the value is
    // unchanged.
    val nightMode: Flow<Boolean> = NightModeFlow(data, this)
    val pauseListenHistory: Flow<Boolean> = PauseListenHistoryFlow(data, this)
    val pauseSearchHistory: Flow<Boolean> = PauseSearchHistoryFlow(data, this)
    // A missing entry reads as true, so the queue is kept until false is stored.
    val persistentQueue: Flow<Boolean> = PersistentQueueFlow(data, this)
    // PlayerBackgroundCollector and PlayerStyleCollector both leave the choice of default to
    // `fromKey` on their types.
    val playerBackground: Flow<PlayerBackground> = PlayerBackgroundFlow(data, this)
    val playerStyle: Flow<PlayerStyle> = PlayerStyleFlow(data, this)
    val proxySettings: Flow<ProxySettings> = ProxySettingsFlow(data, this)
    val remoteClientConfigEnabled: Flow<Boolean> = RemoteClientConfigFlow(data, this)
    val remoteClientsJson: Flow<String> = RemoteClientsJsonFlow(data, this)
    val remoteConfigFetchedAt: Flow<Long?> = RemoteConfigFetchedAtFlow(data, this)
    val resumeOnBluetooth: Flow<Boolean> = ResumeOnBluetoothFlow(data, this)
    val shakeToExtendTimer: Flow<Boolean> = ShakeToExtendTimerFlow(data, this)
    val showCodec: Flow<Boolean> = ShowCodecFlow(data, this)
    val showVolumeSlider: Flow<Boolean> = ShowVolumeSliderFlow(data, this)
    val skinKey: Flow<String> = SkinFlow(data, this)
    val skipSilence: Flow<Boolean> = SkipSilenceFlow(data, this)
    val skipSilenceMode: Flow<String> = SkipSilenceModeFlow(data, this)
    val smartDownloads: Flow<Boolean> = SmartDownloadsFlow(data, this)
    val smartQueueEnabled: Flow<Boolean> = SmartQueueEnabledFlow(data, this)
    val spatialAudio: Flow<Boolean> = SpatialAudioFlow(data, this)
    val spatialWidth: Flow<Int> = SpatialWidthFlow(data, this)
    val streamSource: Flow<StreamSource> = StreamSourceFlow(data, this)
    val translationDisclosureShown: Flow<Boolean> = TranslationDisclosureShownFlow(data, this)
    val translationTone: Flow<String> = TranslationToneFlow(data, this)

    // These getters build a new flow object on each call, unlike the properties above, but each
    // call still reads the same shared `data`.
    fun getLibraryGridSize(): Flow<String> = LibraryGridSizeFlow(data, this)
    fun getLibrarySongsSortDescending(): Flow<Boolean> = LibrarySongsSortDescFlow(data, this)
    fun getLibraryAlbumsSortDescending(): Flow<Boolean> = LibraryAlbumsSortDescFlow(data, this)
    // Defaults differ here: the artists collector maps a missing key to false, while the playlists
    // collector maps it to true.
    fun getLibraryArtistsSortDescending(): Flow<Boolean> = LibraryArtistsSortDescFlow(data, this)
    fun getLibraryPlaylistsSortDescending(): Flow<Boolean> = LibraryPlaylistsSortDescFlow(data, this)
    // The property `pauseListenHistory` already compiles to a JVM getter named
    // getPauseListenHistory(), so this function needs a different JVM name to avoid a platform
    // declaration clash.
    @JvmName("pauseListenHistoryPreference")
    fun getPauseListenHistory(): Flow<Boolean> = PreferenceMapFlow(data, this)

    /** Offset in [-1, 1] stored for [tag] ("workout", "night", anything else reads focus). */
    fun moodDialOffset(tag: String): Flow<Float> = MoodDialOffsetFlow(data, tag, this)

    // ── Setters ───────────────────────────────────────────────────────────────

    private suspend fun <T> put(key: Preferences.Key<T>, value: T) {
        // `edit` runs a transactional read-modify-write and only returns once the new preferences
        // are persisted, so a caller that resumes after a setter can rely on the write having
        // happened.
        dataStore.edit { it[key] = value }
    }

    // The colour string is stored as given, with no check on its format.
    suspend fun setAccentColor(value: String) = put(accentColorKey, value)

    // All four alarm fields change in one transaction, so a reader never sees a new hour paired
    // with an old minute.
    suspend fun setAlarm(enabled: Boolean, hour: Int, minute: Int, repeatDaily: Boolean) {
        dataStore.edit {
            it[alarmEnabledKey] = enabled
            it[alarmHourKey] = hour
            it[alarmMinuteKey] = minute
            it[alarmRepeatDailyKey] = repeatDaily
        }
    }

    // Only the enabled flag changes; the stored hour, minute and repeat setting stay as they were.
    suspend fun setAlarmEnabled(enabled: Boolean) = put(alarmEnabledKey, enabled)
    suspend fun setAmbientMode(enabled: Boolean) = put(ambientModeKey, enabled)
    // Only the enum's `key` string is stored; on read, `fromKey` turns it back into the enum,
    // including strings it does not recognise.
    suspend fun setArtworkCornerRadius(radius: ArtworkCornerRadius) = put(artworkCornerRadiusKey, radius.key)
    suspend fun setArtworkSize(size: ArtworkSize) = put(artworkSizeKey, size.key)
    suspend fun setAudioQuality(quality: AudioQuality) = put(audioQualityKey, quality.key)

    /** Storing an avatar also marks the picker as answered. */
    suspend fun setAvatar(id: String) {
        // The id and the chosen flag land in the same edit, so a collector of `data` never sees a
        // new avatar id while the picker still counts as unanswered.
        dataStore.edit {
            it[avatarIdKey] = id
            it[avatarChosenKey] = true
        }
    }

    /** Closes the picker for good while keeping the current avatar. */
    suspend fun dismissAvatarPicker() = put(avatarChosenKey, true)

    // This records whether the battery optimisation prompt has been shown; passing false lets it
    // be shown again.
    suspend fun setBatteryOptimisationPrompted(prompted: Boolean) = put(batteryOptimisationPromptedKey, prompted)
    suspend fun setCacheAlertEnabled(enabled: Boolean) = put(cacheAlertEnabledKey, enabled)
    suspend fun setCacheAlertThresholdMb(mb: Long) = put(cacheAlertThresholdMbKey, mb)
    // The size is written as an Int under cacheSizeMbKey, even though the cacheSizeMb flow exposes
    // a Long.
    suspend fun setCacheSizeMb(mb: Int) = put(cacheSizeMbKey, mb)
    suspend fun setCropArtwork(crop: Boolean) = put(cropArtworkKey, crop)
    suspend fun setDataSaver(enabled: Boolean) = put(dataSaverKey, enabled)
    suspend fun setDownloadOnWifiOnly(enabled: Boolean) = put(downloadOnWifiOnlyKey, enabled)
    suspend fun setEqEnabled(enabled: Boolean) = put(eqEnabledKey, enabled)
    suspend fun setEqPreset(preset: String) = put(eqPresetKey, preset)
    suspend fun setFadeOutSeconds(seconds: Int) = put(fadeOutSecondsKey, seconds)
    suspend fun setHideThumbnail(hide: Boolean) = put(hideThumbnailKey, hide)
    // The list is encoded to a single string before storage, so the whole list is replaced on
    // every call; an empty list is encoded too rather than removing the key.
    suspend fun setHomeShortcuts(shortcuts: List<HomeShortcut>) = put(homeShortcutsKey, HomeShortcuts.encode(shortcuts))
    suspend fun setIpVersion(version: IpVersion) = put(ipVersionKey, version.key)
    // The grid size is stored as free text and is not checked against any fixed set of values.
    suspend fun setLibraryGridSize(size: String) = put(libraryGridSizeKey, size)
    suspend fun setLibrarySongsSortDescending(descending: Boolean) = put(librarySongsSortDescKey, descending)
    suspend fun setLibraryAlbumsSortDescending(descending: Boolean) = put(libraryAlbumsSortDescKey, descending)
    suspend fun setLibraryArtistsSortDescending(descending: Boolean) = put(libraryArtistsSortDescKey, descending)
    suspend fun setLibraryPlaylistsSortDescending(descending: Boolean) = put(libraryPlaylistsSortDescKey, descending)
    suspend fun setLiquidGlass(enabled: Boolean) = put(liquidGlassKey, enabled)
    suspend fun setLiquidGlassIntensity(intensity: LiquidGlassIntensity) = put(liquidGlassIntensityKey, intensity.key)
    suspend fun setLiquidGlassTintFromArtwork(enabled: Boolean) = put(liquidGlassTintKey, enabled)
    suspend fun setLyricsAutoScroll(enabled: Boolean) = put(lyricsAutoScrollKey, enabled)
    suspend fun setLyricsTapToSeek(enabled: Boolean) = put(lyricsTapToSeekKey, enabled)
    // The text size in sp is stored as given, with no range check here.
    suspend fun setLyricsTextSize(sp: Int) = put(lyricsTextSizeKey, sp)
    suspend fun setLyricsTranslation(enabled: Boolean) = put(lyricsTranslationKey, enabled)
    suspend fun setMoodDialTag(tag: String) = put(moodDialTagKey, tag)

    // Matching is exact and case-sensitive: "workout" and "night" get their own keys, and any
    // other tag, such as "focus", "Night" or "", writes the focus key. So
    // setMoodDialOffset("Night", 0.5f) overwrites the focus offset.
    suspend fun setMoodDialOffset(tag: String, offset: Float) {
        val key = when (tag) {
            "workout" -> moodDialOffsetWorkoutKey
            "night" -> moodDialOffsetNightKey
            else -> moodDialOffsetFocusKey
        }
        // The value goes through the setMoodDialOffset extension on the mutable preferences rather
        // than a plain assignment, so any handling that extension applies to the offset takes
        // place inside this transaction.
        dataStore.edit { it.setMoodDialOffset(key, offset) }
    }

    // A missing night mode entry reads as false, so storing false has the same effect as never
    // setting it.
    suspend fun setNightMode(enabled: Boolean) = put(nightModeKey, enabled)
    suspend fun setPauseListenHistory(paused: Boolean) = put(pauseListenHistoryKey, paused)
    suspend fun setPauseSearchHistory(paused: Boolean) = put(pauseSearchHistoryKey, paused)
    suspend fun setPersistentQueue(enabled: Boolean) = put(persistentQueueKey, enabled)
    // As with the other enum setters, only `key` is persisted and it is decoded on read by
    // `fromKey`.
    suspend fun setPlayerBackground(background: PlayerBackground) = put(playerBackgroundKey, background.key)
    suspend fun setPlayerStyle(style: PlayerStyle) = put(playerStyleKey, style.key)

    // Every proxy field is overwritten in one edit, even when `settings.enabled` is false, so
    // turning the proxy off this way also replaces the stored host, port and credentials.
    suspend fun setProxySettings(settings: ProxySettings) {
        dataStore.edit {
            it[proxyEnabledKey] = settings.enabled
            it[proxyTypeKey] = settings.type.key
            it[proxyHostKey] = settings.host
            // The port is stored as text, so 8080 becomes "8080"; reading it back has to parse
            // that string.
            it[proxyPortKey] = settings.port.toString()
            it[proxyUsernameKey] = settings.username
            it[proxyPasswordKey] = settings.password
        }
    }

    // This turns the use of the remote client config on or off; the fetched JSON and its fetch
    // time are kept under separate keys.
    suspend fun setRemoteClientConfigEnabled(enabled: Boolean) = put(remoteClientConfigKey, enabled)
    // The JSON is stored unparsed; nothing here checks that it is valid.
    suspend fun setRemoteClientsJson(json: String) = put(remoteClientsJsonKey, json)
    // The milliseconds are kept as decimal text because the key is a string key, so 1500L is
    // stored as "1500".
    suspend fun setRemoteConfigFetchedAt(millis: Long) = put(remoteConfigFetchedAtKey, millis.toString())
    suspend fun setResumeOnBluetooth(enabled: Boolean) = put(resumeOnBluetoothKey, enabled)
    suspend fun setShakeToExtendTimer(enabled: Boolean) = put(shakeToExtendTimerKey, enabled)
    suspend fun setShowCodec(enabled: Boolean) = put(showCodecKey, enabled)
    suspend fun setShowVolumeSlider(show: Boolean) = put(showVolumeSliderKey, show)
    // This writes skinKeyPref, the key behind the `skinKey` flow.
    suspend fun setSkin(key: String) = put(skinKeyPref, key)
    suspend fun setSkipSilence(enabled: Boolean) = put(skipSilenceKey, enabled)
    suspend fun setSkipSilenceMode(mode: String) = put(skipSilenceModeKey, mode)
    suspend fun setSmartDownloads(enabled: Boolean) = put(smartDownloadsKey, enabled)
    suspend fun setSmartQueueEnabled(enabled: Boolean) = put(smartQueueEnabledKey, enabled)
    suspend fun setSpatialAudio(enabled: Boolean) = put(spatialAudioKey, enabled)
    suspend fun setSpatialWidth(width: Int) = put(spatialWidthKey, width)
    // Only the source's `key` string is stored under streamSourceKey.
    suspend fun setStreamSource(source: StreamSource) = put(streamSourceKey, source.key)
    suspend fun setTranslationDisclosureShown(shown: Boolean) = put(translationDisclosureShownKey, shown)
    // Only the tone's `key` string is stored, while the translationTone flow exposes that raw
    // string rather than a TranslationTone.
    suspend fun setTranslationTone(tone: TranslationTone) = put(translationToneKey, tone.key)
}
