/*
 * Exposes the download list, subsets derived from it, preference toggles and cache storage stats
 * as StateFlows for a downloads screen, and forwards user actions to the repository, preferences
 * store and player. The completed, active and failed views are all mapped from the single
 * downloads flow, so one repository subscription feeds them all. Actions launch in viewModelScope,
 * and repository calls are wrapped in runCatching, so their exceptions are dropped without
 * reaching the caller. Storage stats sit in a private MutableStateFlow that is filled at creation
 * and refreshed after remove or clearing the stream cache.
 */
package com.cymevio.verieon.ui.downloads

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.cache.OctaveCache
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.repository.DownloadsRepository
import com.cymevio.verieon.diagnostics.CacheStats
import com.cymevio.verieon.domain.downloads.BatteryOptimisation
import com.cymevio.verieon.domain.downloads.NetworkStatus
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.DownloadItem
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DownloadsViewModel @Inject constructor(
    private val downloadsRepository: DownloadsRepository,
    private val preferencesStore: PreferencesStore,
    private val playerManager: PlayerManager,
    private val networkStatus: NetworkStatus,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a quick resubscribe, as on rotation, reuses it instead of restarting the
     * repository flow; before the first emission collectors see an empty list.
     */
    val downloads: StateFlow<List<DownloadItem>> =
        downloadsRepository.downloads()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Only fully cached items. */
    val completed: StateFlow<List<DownloadItem>> =
        downloads.map { items -> items.filter { it.status == DownloadStatus.COMPLETED } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Items that are not completed, including failed ones. */
    val active: StateFlow<List<DownloadItem>> =
        downloads.map { items -> items.filter { it.status != DownloadStatus.COMPLETED } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Whether any download has failed. */
    val hasFailed: StateFlow<Boolean> =
        downloads.map { items -> items.any { it.status == DownloadStatus.FAILED } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Until the preferences flow emits, collectors see these initial values: true for Wi-Fi only,
     * false for the other toggles, 1024 for the threshold and the cache's default size for
     * cacheSizeMb.
     */
    val downloadOnWifiOnly: StateFlow<Boolean> =
        preferencesStore.downloadOnWifiOnly
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = true)

    val smartDownloads: StateFlow<Boolean> =
        preferencesStore.smartDownloads
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = false)

    val cacheAlertEnabled: StateFlow<Boolean> =
        preferencesStore.cacheAlertEnabled
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = false)

    val cacheAlertThresholdMb: StateFlow<Long> =
        preferencesStore.cacheAlertThresholdMb
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = 1024L)

    val cacheSizeMb: StateFlow<Long> =
        preferencesStore.cacheSizeMb
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                initialValue = OctaveCache.DEFAULT_CACHE_SIZE_MB,
            )

    /**
     * Starts as all-zero stats and is only replaced by refreshStorage; unlike the flows above it
     * is not tied to subscribers, so it keeps the last collected value for the ViewModel's life.
     */
    private val _storage = MutableStateFlow(CacheStats.Stats(0, 0, 0))
    val storage: StateFlow<CacheStats.Stats> = _storage

    init {
        // Storage is collected once at creation; afterwards it changes only through
        // refreshStorage, remove or clearStreamCache.
        refreshStorage()
        // Check the cache size against the alert threshold on entry.
        viewModelScope.launch { runCatching { downloadsRepository.checkCacheAlert() } }
    }

    /** Current network connectivity. */
    fun isOnline(): Boolean = networkStatus.isOnline()

    val batteryPrompted: StateFlow<Boolean> =
        preferencesStore.batteryOptimisationPrompted
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = false)

    /**
     * Queried on every call rather than cached, so it reflects a change the user made in system
     * settings.
     */
    fun isBatteryExempt(): Boolean = BatteryOptimisation.isExempt(context)

    fun refreshStorage() {
        // Each call launches its own coroutine, so overlapping refreshes may finish in any order
        // and the last one to finish wins.
        viewModelScope.launch { _storage.value = CacheStats.collect(context) }
    }

    fun playTrack(track: Track) = playerManager.playTrack(track)

    fun playQueue(tracks: List<Track>, index: Int) =
        playerManager.playQueue(tracks, index)

    /**
     * Failures are swallowed here; the screen sees the outcome only through changes in the
     * downloads flow.
     */
    fun pause(videoId: String) {
        viewModelScope.launch { runCatching { downloadsRepository.pause(videoId) } }
    }

    fun resume(videoId: String) {
        viewModelScope.launch { runCatching { downloadsRepository.resume(videoId) } }
    }

    fun remove(videoId: String) {
        viewModelScope.launch {
            runCatching { downloadsRepository.remove(videoId) }
            // Runs after runCatching, so storage is refreshed even when the removal throws.
            refreshStorage()
        }
    }

    fun retry(videoId: String) {
        viewModelScope.launch { runCatching { downloadsRepository.retry(videoId) } }
    }

    fun retryAllFailed() {
        viewModelScope.launch { runCatching { downloadsRepository.retryAllFailed() } }
    }

    fun clearStreamCache() {
        viewModelScope.launch {
            runCatching { downloadsRepository.clearStreamCache() }
            refreshStorage()
        }
    }

    fun setDownloadOnWifiOnly(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setDownloadOnWifiOnly(enabled) }
    }

    fun setSmartDownloads(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setSmartDownloads(enabled) }
    }

    fun setCacheAlertEnabled(enabled: Boolean) {
        viewModelScope.launch { preferencesStore.setCacheAlertEnabled(enabled) }
    }

    /**
     * The value is stored as given, with no range check at this level.
     */
    fun setCacheAlertThresholdMb(mb: Long) {
        viewModelScope.launch { preferencesStore.setCacheAlertThresholdMb(mb) }
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    fun markBatteryPrompted() {
        viewModelScope.launch { preferencesStore.setBatteryOptimisationPrompted(true) }
    }
}
