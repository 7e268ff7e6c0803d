/*
 * Drives the app-update screen by exposing check, download and install state as read-only
 * StateFlows and delegating the real work to AppUpdater. The expected order is checkForUpdate,
 * then download with the chosen UpdateInfo, then onDownloadComplete with the finished download's
 * id, and optionally installNow. The installer is offered only after AppUpdater confirms the
 * downloaded APK is trusted.
 */
package com.cymevio.verieon.diagnostics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.innertube.UpdateInfo
import com.cymevio.verieon.diagnostics.AppUpdater.CheckResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class UpdatesViewModel @Inject constructor(
    private val appUpdater: AppUpdater,
) : ViewModel() {

    private val _checkResult = MutableStateFlow<CheckResult?>(null)
    val checkResult: StateFlow<CheckResult?> = _checkResult

    private val _checking = MutableStateFlow(false)
    val checking: StateFlow<Boolean> = _checking

    private val _downloading = MutableStateFlow(false)
    val downloading: StateFlow<Boolean> = _downloading

    /**
     * A value of -1 means no download has started, so onDownloadComplete ignores every completion
     * until download stores a real id.
     */
    private val _downloadId = MutableStateFlow(-1L)
    val downloadId: StateFlow<Long> = _downloadId

    /** True once a downloaded build has been signature-verified and is ready to install. */
    private val _installReady = MutableStateFlow(false)
    val installReady: StateFlow<Boolean> = _installReady

    /** Human-readable status / safety messages. */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message

    fun checkForUpdate() {
        viewModelScope.launch {
            _checking.value = true
            _installReady.value = false
            _message.value = null
            // Any exception from the check becomes CheckResult.Failed, using its message or "check
            // failed", so the checking flag at the next line is still cleared.
            _checkResult.value = runCatching { appUpdater.checkForUpdate() }
                .getOrElse { CheckResult.Failed(it.message ?: "check failed") }
            _checking.value = false
        }
    }

    fun download(update: UpdateInfo) {
        _downloadId.value = appUpdater.downloadUpdate(update)
        _downloading.value = true
        _installReady.value = false
        _message.value = "Downloading… the notification shows progress."
    }

    /**
     * Called when a download finishes. Verifies the APK is signed with the release key
     * before offering install.
     */
    fun onDownloadComplete(completedId: Long) {
        // Ignores completions of other downloads; for example, an id of 42 arriving while 57 is
        // pending returns without changing state.
        if (completedId != _downloadId.value || _downloadId.value == -1L) return
        _downloading.value = false
        if (appUpdater.downloadedApkIsTrusted()) {
            _installReady.value = true
            _message.value = "Download ready — signed with the Verieon key. Tap Install to update (your library is kept)."
            appUpdater.promptInstall()
        } else {
            _installReady.value = false
            _message.value = "Install refused — the downloaded file was NOT signed with the Verieon key. " +
                "It may be a bad build; delete it and check again later."
        }
    }

    /** Re-show the installer if the downloaded file is trusted. */
    fun installNow() {
        // The trust check runs again here instead of reading installReady, so this works even when
        // installReady is false.
        if (appUpdater.downloadedApkIsTrusted()) {
            appUpdater.promptInstall()
        } else {
            _message.value = "Install refused — the downloaded file was NOT signed with the Verieon key."
        }
    }

}
