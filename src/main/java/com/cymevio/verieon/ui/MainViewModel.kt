package com.cymevio.verieon.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.innertube.RemoteClientConfig
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.local.RecentSearch
import com.cymevio.verieon.data.local.RecentSearchDao
import com.cymevio.verieon.data.network.NetworkConfig
import com.cymevio.verieon.domain.downloads.DownloadManager
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.player.PlayerSheetState
import com.cymevio.verieon.ui.skin.Skin
import com.cymevio.verieon.ui.skin.SkinRegistry
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    val playerManager: PlayerManager,
    recentSearchDao: RecentSearchDao,
    private val preferencesStore: PreferencesStore,
    private val remoteClientConfig: RemoteClientConfig,
    private val networkConfig: NetworkConfig,
    private val downloadManager: DownloadManager,
) : ViewModel() {
    // Kept in the ViewModel so it survives Activity recreation.
    var notificationPermissionAsked = false

    // Player sheet state held in the ViewModel so it survives configuration changes.
    val playerSheetState = PlayerSheetState()

    // Route waiting to be navigated to.
    val pendingRoute = MutableStateFlow<String?>(null)

    /**
     * Kotlin runs init blocks and property initializers in textual order, so this block runs
     * before the properties below exist; its coroutines use only constructor parameters.
     */
    init {
        // Load the remote client config; failures are ignored.
        viewModelScope.launch {
            // Catching here keeps an initialize failure from reaching the scope as an uncaught
            // exception.
            runCatching { remoteClientConfig.initialize() }
        }
        // Forward the IP-version preference to the network config.
        viewModelScope.launch { preferencesStore.ipVersion.collect { networkConfig.setIpVersion(it) } }
        // Forward the proxy settings to the network config.
        viewModelScope.launch { preferencesStore.proxySettings.collect { networkConfig.setProxy(it) } }
        // Resume downloads interrupted in a previous run; errors are ignored.
        viewModelScope.launch { runCatching { downloadManager.resumeInterrupted() } }
    }

    /**
     * These expose the player's own flows directly, with no stateIn, so they don't depend on
     * subscribers.
     */
    val currentTrack: StateFlow<Track?> = playerManager.currentTrack
    val isPlaying: StateFlow<Boolean> = playerManager.isPlaying
    val positionMs: StateFlow<Long> = playerManager.positionMs
    val durationMs: StateFlow<Long> = playerManager.durationMs
    val queue: StateFlow<List<Track>> = playerManager.queue

    /**
     * WhileSubscribed(5000) keeps the upstream for 5 s after the last collector leaves, so a quick
     * Activity recreation doesn't restart it.
     */
    val accentColor: StateFlow<String> =
        preferencesStore.accentColor.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "deep_purple")

    // Skin defaults to SkinRegistry.DEFAULT until the first preference emit.
    val skin: StateFlow<Skin> =
        preferencesStore.skinKey.map { SkinRegistry.forKey(it) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SkinRegistry.DEFAULT)

    // Avatar defaults to "m1" until the first preference emit.
    val avatarId: StateFlow<String> =
        preferencesStore.avatarId.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "m1")
    /**
     * Reads false until the store emits, the same value as an unchosen avatar.
     */
    val avatarChosen: StateFlow<Boolean> =
        preferencesStore.avatarChosen.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * The dao is only used here, during construction, so it isn't kept as a property.
     */
    val recentSearches: StateFlow<List<RecentSearch>> =
        recentSearchDao.getAll()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The new skin reaches the skin flow only after the store emits it back.
     */
    fun setSkin(skin: Skin) {
        viewModelScope.launch { preferencesStore.setSkin(skin.key) }
    }

    fun setAvatar(id: String) {
        viewModelScope.launch { preferencesStore.setAvatar(id) }
    }

    fun dismissAvatarPicker() {
        viewModelScope.launch { preferencesStore.dismissAvatarPicker() }
    }

    fun togglePlayPause() = playerManager.togglePlayPause()

    fun next() = playerManager.next()
}
