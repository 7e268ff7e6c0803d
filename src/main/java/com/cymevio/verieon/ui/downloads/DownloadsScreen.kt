package com.cymevio.verieon.ui.downloads

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.ui.player.NotificationPermissionGate

@Composable
fun DownloadsScreen(
    onOpenSearch: () -> Unit,
    onOpenPlayer: () -> Unit,
    viewModel: DownloadsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val notificationAsked = remember { mutableStateOf(false) }
    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    val completed = viewModel.completed.collectAsState()
    val active by viewModel.active.collectAsState()
    val hasFailed = viewModel.hasFailed.collectAsState()
    val wifiOnly by viewModel.downloadOnWifiOnly.collectAsState()
    val smart by viewModel.smartDownloads.collectAsState()
    val alertEnabled by viewModel.cacheAlertEnabled.collectAsState()
    val threshold by viewModel.cacheAlertThresholdMb.collectAsState()
    val storage by viewModel.storage.collectAsState()
    val batteryPrompted by viewModel.batteryPrompted.collectAsState()
    val header = DownloadsHeaderItem(context, notificationLauncher, viewModel, hasFailed, notificationAsked)

    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item {
            Text("Downloads", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(vertical = 12.dp))
            Text(
                "Downloads ${megabytes(storage.downloadsBytes)} · stream cache ${megabytes(storage.streamCacheBytes)} · " +
                    "free ${megabytes(storage.freeBytes)}",
                style = MaterialTheme.typography.bodySmall,
            )
            TextButton(onClick = viewModel::clearStreamCache) { Text("Clear stream cache") }
            SwitchRow("Download on Wi-Fi only", wifiOnly, viewModel::setDownloadOnWifiOnly)
            SwitchRow("Smart downloads", smart, viewModel::setSmartDownloads)
            SwitchRow("Alert when the cache grows large", alertEnabled, viewModel::setCacheAlertEnabled)
            if (alertEnabled) {
                LazyRow {
                    items(listOf(512L, 1024L, 2048L, 4096L)) { mb ->
                        FilterChip(
                            selected = threshold == mb,
                            onClick = { viewModel.setCacheAlertThresholdMb(mb) },
                            label = { Text("$mb MB") },
                            modifier = Modifier.padding(end = 8.dp),
                        )
                    }
                }
            }
            if (!batteryPrompted && !viewModel.isBatteryExempt()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Let downloads run in the background", Modifier.weight(1f))
                    TextButton(onClick = {
                        viewModel.markBatteryPrompted()
                        context.startActivity(
                            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}")),
                        )
                    }) { Text("Allow") }
                    TextButton(onClick = viewModel::markBatteryPrompted) { Text("Not now") }
                }
            }
        }
        if (active.isNotEmpty()) {
            item { with(header) { invoke() } }
            items(active, key = { "active_" + it.track.videoId }) { item ->
                ListItem(
                    headlineContent = { Text(item.track.title, maxLines = 1) },
                    supportingContent = {
                        Column {
                            Text(item.errorMessage ?: item.formatLabel(), maxLines = 1)
                            LinearProgressIndicator(progress = { item.progressFraction }, modifier = Modifier.fillMaxWidth())
                        }
                    },
                    trailingContent = {
                        Row {
                            when (item.status) {
                                DownloadStatus.PAUSED -> TextButton(
                                    onClick = ResumeAction(viewModel, item, context, notificationLauncher, notificationAsked),
                                ) { Text("Resume") }
                                DownloadStatus.FAILED -> TextButton(
                                    onClick = RetryAction(viewModel, item, context, notificationLauncher, notificationAsked),
                                ) { Text("Retry") }
                                else -> TextButton(onClick = PauseAction(viewModel, item)) { Text("Pause") }
                            }
                            IconButton(onClick = RemoveDownloadAction(viewModel, item)) { DeleteIconContent(item)() }
                        }
                    },
                )
            }
        }
        item { Text("Downloaded", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(vertical = 8.dp)) }
        if (completed.value.isEmpty()) {
            item { TextButton(onClick = onOpenSearch) { Text("No downloads yet — find music to save offline") } }
        }
        itemsIndexed(completed.value, key = { _, it -> it.track.videoId }) { index, item ->
            ListItem(
                headlineContent = { Text(item.track.title, maxLines = 1) },
                supportingContent = { Text("${item.track.artist} · ${item.formatLabel()}", maxLines = 1) },
                trailingContent = {
                    IconButton(onClick = RemoveCompletedAction(viewModel, item)) { DeleteIconContent(item)() }
                },
                modifier = Modifier.clickable(onClick = PlayQueueAction(viewModel, index, onOpenPlayer, completed)),
            )
        }
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

internal fun megabytes(bytes: Long): String = "%.1f MB".format(bytes / 1_000_000.0)

/** Asks once for POST_NOTIFICATIONS (API 33+) so download progress can be shown. */
internal fun ensureNotificationPermission(
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    asked: MutableState<Boolean>,
) {
    val granted = Build.VERSION.SDK_INT < 33 ||
        context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    if (NotificationPermissionGate.shouldRequestNotificationPermission(Build.VERSION.SDK_INT, granted, asked.value)) {
        asked.value = true
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
