package com.cymevio.verieon.diagnostics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.data.innertube.displayLabel
import com.cymevio.verieon.model.IpVersion
import com.cymevio.verieon.ui.downloads.megabytes
import com.cymevio.verieon.ui.player.SettingRow

/**
 * The Diagnostics page: app and signing info, client config, service status, resolver history,
 * self-test, cache and audio info, network choices and the crash log, all from [DiagnosticsViewModel].
 */
@Composable
fun DiagnosticsScreen(
    viewModel: DiagnosticsViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    val resolutions by viewModel.resolutions.collectAsState()
    val serviceStatus by viewModel.serviceStatus.collectAsState()
    val checking by viewModel.checkingServices.collectAsState()
    val crashLog by viewModel.crashLog.collectAsState()
    val cacheStats by viewModel.cacheStats.collectAsState()
    val bluetoothInfo by viewModel.bluetoothInfo.collectAsState()
    val selfTestMessage by viewModel.selfTestMessage.collectAsState()
    val refreshMessage by viewModel.refreshMessage.collectAsState()
    val ipVersion by viewModel.ipVersion.collectAsState()
    val remoteConfigEnabled by viewModel.remoteClientConfigEnabled.collectAsState()
    var copied by remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(Unit) { viewModel.refreshLocal() }

    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        Text("Diagnostics", style = MaterialTheme.typography.titleLarge)
        Line("Verieon ${viewModel.appVersion}")
        Line("Signing key: ${viewModel.signingFingerprint}")
        Line("Client config: ${viewModel.configDescription()} (${viewModel.configSource().name.lowercase()})")
        Line("HTTP protocol: ${viewModel.lastProtocol() ?: "—"}")
        Line("Audio offload: ${viewModel.audioOffloadInfo()}")
        Line("Bluetooth: $bluetoothInfo")
        Line(
            "Stream cache ${megabytes(cacheStats.streamCacheBytes)} · downloads ${megabytes(cacheStats.downloadsBytes)} · " +
                "free ${megabytes(cacheStats.freeBytes)}",
        )
        OutlinedButton(onClick = { copied = viewModel.copyReport() }) { Text("Copy report") }
        copied?.let { Line(if (it) "Report copied to the clipboard." else "Could not copy the report.") }

        Heading("Services")
        Line(serviceStatus?.summary ?: if (checking) "Checking…" else "Not checked yet")
        serviceStatus?.checks?.forEach { Line("${it.name}: ${it.state.name.lowercase()} — ${it.detail}") }
        Button(onClick = viewModel::checkServices, enabled = !checking) { Text(if (checking) "Checking…" else "Check services") }

        Heading("Resolver")
        Button(onClick = viewModel::runSelfTest) { Text("Run self-test") }
        selfTestMessage?.let { Line(it) }
        if (resolutions.isEmpty()) Line("No resolutions recorded yet.")
        resolutions.asReversed().forEach { record ->
            Line(
                "${record.videoId} via ${record.winnerClient ?: "none"} (${record.winnerPass}" +
                    "${record.winnerFormat?.let { ", ${it.displayLabel()}" }.orEmpty()})",
            )
        }

        Heading("Network")
        Row {
            IpVersion.entries.forEach { version ->
                FilterChip(
                    selected = version == ipVersion,
                    onClick = { viewModel.setIpVersion(version) },
                    label = { Text(version.key) },
                    modifier = Modifier.padding(end = 8.dp),
                )
            }
        }
        SettingRow(
            label = "Remote client config",
            description = "Fetch updated player settings when the apps break.",
            checked = remoteConfigEnabled,
            onCheckedChange = viewModel::setRemoteClientConfigEnabled,
        )
        OutlinedButton(onClick = viewModel::refreshAll) { Text("Refresh remote config") }
        refreshMessage?.let { Line(it) }

        Heading("Crash log")
        Line(CrashLog.tail(crashLog).ifBlank { "No crashes recorded." })
        OutlinedButton(onClick = viewModel::clearCrashLog, enabled = crashLog != null) { Text("Clear crash log") }
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun Heading(text: String) {
    Spacer(Modifier.height(20.dp))
    Text(text, style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun Line(text: String) {
    Text(text, Modifier.padding(vertical = 2.dp), style = MaterialTheme.typography.bodyMedium)
}
