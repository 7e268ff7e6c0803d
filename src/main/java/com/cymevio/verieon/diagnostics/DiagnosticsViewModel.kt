/*
 * Collects diagnostic state for one screen and exposes each piece as a read-only StateFlow over a
 * private mutable flow that only this view model writes. Construction reads local state at once,
 * then starts a network service check and a Bluetooth output lookup as coroutines. refreshAll and
 * runSelfTest each finish by calling refreshLocal and then checkServices, so history, crash log
 * and service status reflect whatever the earlier step changed. copyReport takes a snapshot of the
 * current flow values and package info and puts it on the clipboard as plain text.
 */
package com.cymevio.verieon.diagnostics

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.innertube.ClientConfigSource
import com.cymevio.verieon.data.innertube.InnerTubeClient
import com.cymevio.verieon.data.innertube.RemoteClientConfig
import com.cymevio.verieon.data.innertube.RemoteClientConfig.RefreshResult
import com.cymevio.verieon.data.innertube.ResolutionRecord
import com.cymevio.verieon.data.innertube.displayLabel
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.model.IpVersion
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Backs the diagnostics screen: resolver history, service status, crash log, cache stats,
 * Bluetooth/audio info and the remote client config state.
 */
@HiltViewModel
class DiagnosticsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val innerTubeClient: InnerTubeClient,
    private val remoteClientConfig: RemoteClientConfig,
    private val preferencesStore: PreferencesStore,
    private val okHttp: OkHttpClient,
) : ViewModel() {

    private val _resolutions = MutableStateFlow<List<ResolutionRecord>>(emptyList())
    val resolutions: StateFlow<List<ResolutionRecord>> = _resolutions

    private val _serviceStatus = MutableStateFlow<ServiceStatus?>(null)
    val serviceStatus: StateFlow<ServiceStatus?> = _serviceStatus

    private val _checkingServices = MutableStateFlow(false)
    val checkingServices: StateFlow<Boolean> = _checkingServices

    private val _crashLog = MutableStateFlow<String?>(null)
    val crashLog: StateFlow<String?> = _crashLog

    private val _cacheStats = MutableStateFlow(CacheStats.Stats(0L, 0L, 0L))
    val cacheStats: StateFlow<CacheStats.Stats> = _cacheStats

    /**
     * Shows this text until the coroutine launched in init finishes and replaces it.
     */
    private val _bluetoothInfo = MutableStateFlow("Checking…")
    val bluetoothInfo: StateFlow<String> = _bluetoothInfo

    private val _selfTestMessage = MutableStateFlow<String?>(null)
    val selfTestMessage: StateFlow<String?> = _selfTestMessage

    private val _refreshMessage = MutableStateFlow<String?>(null)
    val refreshMessage: StateFlow<String?> = _refreshMessage

    /** Fingerprint of the app's signing certificate. */
    val signingFingerprint: String = SigningInfo.signingFingerprint(context)

    val appVersion: String = CrashLog.appVersion(context)

    /**
     * Resolved only on first use, which happens when a report is built.
     */
    private val packageInfo by lazy { context.packageManager.getPackageInfo(context.packageName, 0) }

    /**
     * WhileSubscribed(5_000) keeps the preference flow collected for five seconds after the last
     * collector leaves, so a quick resubscribe such as a rotation does not restart it; AUTO is
     * shown until the store emits.
     */
    val ipVersion: StateFlow<IpVersion> = preferencesStore.ipVersion
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), IpVersion.AUTO)

    val remoteClientConfigEnabled: StateFlow<Boolean> = preferencesStore.remoteClientConfigEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * refreshLocal runs synchronously during construction, while the service check and the audio
     * lookup run later in viewModelScope.
     */
    init {
        refreshLocal()
        checkServices()
        viewModelScope.launch { _bluetoothInfo.value = bluetoothAudioInfo() }
    }

    /** Description of the client config currently in use. */
    fun configDescription(): String = remoteClientConfig.describeState()

    fun configSource(): ClientConfigSource = remoteClientConfig.currentSource()

    /** Last HTTP protocol used by the InnerTube client. */
    fun lastProtocol(): String? = innerTubeClient.lastHttpProtocol

    /** Audio-offload state plus the output sample rate and buffer size, for diagnostics. */
    fun audioOffloadInfo(): String {
        val audioManager = context.getSystemService(AudioManager::class.java)
        // getProperty can return null, and a missing AudioManager also yields null; either way "?"
        // is used, giving text such as "Output ? Hz".
        val rate = audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE) ?: "?"
        val frames = audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER) ?: "?"
        return "Off (player opts out — Echo default). Output $rate Hz, $frames frames/buffer."
    }

    /** Re-read local state (history, crash log, cache stats) — no network. */
    fun refreshLocal() {
        _resolutions.value = innerTubeClient.resolutionHistory()
        _crashLog.value = CrashLog.readAll(context)
        _cacheStats.value = CacheStats.collect(context)
    }

    /**
     * Refreshes the remote client config and reports the outcome, then re-reads
     * local state and re-checks services.
     */
    fun refreshAll() {
        viewModelScope.launch {
            // runCatching turns any exception from refreshNow into null, which is handled by the
            // last branch below.
            val result = runCatching { remoteClientConfig.refreshNow() }.getOrNull()
            // Because this when is used as an expression, every result kind needs a branch here or
            // the code will not compile.
            _refreshMessage.value = when (result) {
                is RefreshResult.Updated ->
                    "Remote config updated — ${configDescription()}"
                is RefreshResult.Failed ->
                    "Remote config refresh failed: ${result.reason}. Keeping ${configDescription()}."
                RefreshResult.NotConfigured ->
                    "No remote config host set up yet — bundled config in use."
                RefreshResult.Disabled ->
                    "Remote config is off — bundled config in use."
                null -> "Remote config refresh failed — keeping current config."
            }
            // Re-reading after the refresh lets the service check see the config just fetched.
            refreshLocal()
            checkServices()
        }
    }

    fun checkServices() {
        viewModelScope.launch {
            // The flag covers only this call; if two checks overlap, the first one to finish
            // clears it.
            _checkingServices.value = true
            // If checkAll throws, the status becomes null rather than keeping the previous value.
            _serviceStatus.value = runCatching {
                ServiceStatusChecker.checkAll(
                    { url ->
                        withContext(Dispatchers.IO) {
                            runCatching {
                                // The probe reports the HTTP code for 2xx and 3xx replies and null
                                // otherwise: a 301 yields 301, while a 404, a timeout or a bad URL
                                // yields null. execute() blocks, which is why this runs on
                                // Dispatchers.IO.
                                okHttp.newCall(Request.Builder().url(url).get().build())
                                    .execute().use { resp -> if (resp.isSuccessful || resp.code in 300..399) resp.code else null }
                            }.getOrNull()
                        }
                    },
                    remoteClientConfig,
                    { innerTubeClient.resolutionHistory() },
                )
            }.getOrNull()
            _checkingServices.value = false
        }
    }

    /**
     * Resolve a known track and report which client won. Best-effort, never throws.
     */
    fun runSelfTest() {
        viewModelScope.launch {
            _selfTestMessage.value = "Resolving self-test track…"
            // getResolvedStream returns a Result. The outer runCatching adds a second layer, so
            // null means it threw and a failed Result means it reported an error; both produce a
            // FAILED message.
            val result = runCatching { innerTubeClient.getResolvedStream(SELF_TEST_VIDEO_ID) }.getOrNull()
            _selfTestMessage.value = result?.fold(
                onSuccess = { "Self-test OK — resolved via ${it.clientName} (${it.format.displayLabel()}). See the latest record below." },
                onFailure = { "Self-test FAILED — ${it.message ?: "unknown error"}" },
            ) ?: "Self-test FAILED — unknown error"
            // Refreshing afterwards puts the self-test's resolution record in the history list.
            refreshLocal()
            checkServices()
        }
    }

    fun setIpVersion(version: IpVersion) {
        // The setter suspends, so it is launched. ipVersion updates through the store's flow, not
        // here.
        viewModelScope.launch { preferencesStore.setIpVersion(version) }
    }

    fun setRemoteClientConfigEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferencesStore.setRemoteClientConfigEnabled(enabled)
            // The message is set only when the config is switched off; switching it on leaves the
            // previous message in place.
            if (!enabled) _refreshMessage.value = "Remote config off — bundled config in use."
        }
    }

    fun clearCrashLog() {
        // The flow is cleared directly instead of re-reading the log after deleting it.
        CrashLog.clear(context)
        _crashLog.value = null
    }

    /** Copies a full diagnostics report to the clipboard. Returns true on success. */
    fun copyReport(): Boolean {
        // The report is built before the clipboard service is checked, so that work happens even
        // when the method returns false.
        val report = buildReport()
        val cm = context.getSystemService(ClipboardManager::class.java) ?: return false
        cm.setPrimaryClip(ClipData.newPlainText("Verieon diagnostics", report))
        return true
    }

    /**
     * The report reads the flows' current values, so the service summary is null while a check is
     * still running or after one has failed. A null versionName becomes "unknown".
     * getLongVersionCode gives the same long code on every API level.
     */
    private fun buildReport() = DiagnosticsReport.build(
        packageInfo.versionName ?: "unknown",
        PackageInfoCompat.getLongVersionCode(packageInfo),
        "ad9ee19",
        "2026-11-30",
        "2.5",
        signingFingerprint,
        configDescription(),
        lastProtocol(),
        _serviceStatus.value?.summary,
        _resolutions.value,
        _bluetoothInfo.value,
        audioOffloadInfo(),
        _crashLog.value,
    )

    /** A Bluetooth audio device's name, if one is connected. Codec is not exposed to apps. */
    private suspend fun bluetoothAudioInfo(): String = withContext(Dispatchers.IO) {
        val audioManager = context.getSystemService(AudioManager::class.java)
            ?: return@withContext "Audio service unavailable"
        // Only A2DP outputs are counted, and when several are connected only the first one is
        // reported.
        val bluetooth = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .filter { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
        if (bluetooth.isEmpty()) {
            "No Bluetooth audio device connected"
        } else {
            val device = bluetooth.first()
            "${device.productName ?: "Bluetooth device"} — codec not shown (Android does not expose the active A2DP codec to apps)"
        }
    }

    companion object {
        /**
         * The track id that runSelfTest resolves.
         */
        const val SELF_TEST_VIDEO_ID = "dQw4w9WgXcQ"
    }
}
