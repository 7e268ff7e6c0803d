/*
 * Renders the Updates tab from state flows held by UpdatesViewModel and turns taps into calls back
 * on that view model. The check result picks one text block, and only an available update shows
 * the Download button and, once the view model reports installReady, the Install button. Download
 * completion reaches the view model two ways: a runtime receiver for the system completion
 * broadcast while the screen is shown, and a status query on entry for a download that ended while
 * it was not.
 */
package com.cymevio.verieon.diagnostics

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * The Updates tab. Shows the installed version, a manual "check for updates" button, and
 * download / install buttons when a newer build is available.
 */
@Composable
fun UpdatesScreen(
    viewModel: UpdatesViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Each collectAsState subscription recomposes the screen when its flow changes, so labels and
    // enabled states follow the view model without manual refresh.
    val checkResult by viewModel.checkResult.collectAsState()
    val checking by viewModel.checking.collectAsState()
    val downloading by viewModel.downloading.collectAsState()
    val installReady by viewModel.installReady.collectAsState()
    val message by viewModel.message.collectAsState()
    // Keyed on context, so the version lookup runs once per context rather than on every
    // recomposition.
    val installedVersion = remember(context) { CrashLog.appVersion(context) }

    // Listen for finished downloads so the Install button can appear once the APK lands.
    DisposableEffect(Unit) {
        // The surrounding effect is keyed on Unit, so it registers once when the screen enters
        // composition and unregisters in onDispose when it leaves; broadcasts are handled only
        // while the tab is on screen.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // The id is forwarded as is, with -1 when the extra is missing; this receiver does
                // no filtering of its own, so completion broadcasts for any download reach
                // onDownloadComplete.
                viewModel.onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L))
            }
        }
        // ContextCompat supplies the export flag that newer Android versions require for runtime
        // receivers. Exported, because the completion broadcast comes from the separate download
        // service app.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED,
        )
        // A download that ended while this screen was away broadcast to no receiver, so its
        // state is read on return.
        val id = viewModel.downloadId.value
        // The query runs only while the view model still reports a download in progress; otherwise
        // there is nothing to reconcile.
        if (viewModel.downloading.value) {
            val downloads = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // use closes the cursor even if the status read throws, for example
            // getColumnIndexOrThrow on a missing column.
            downloads.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
                val ended = listOf(DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED)
                val column = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                // An empty cursor makes moveToFirst false, so nothing is reported, and a pending
                // or running status is left to the receiver. Success and failure both count as
                // ended, so STATUS_FAILED still calls onDownloadComplete(id).
                if (cursor.moveToFirst() && cursor.getInt(column) in ended) viewModel.onDownloadComplete(id)
            }
        }
        // Pairs with the registration above; without it the receiver, which captures the view
        // model, would stay registered after the screen leaves.
        onDispose { context.unregisterReceiver(receiver) }
    }

    // Vertical scrolling lets release notes and the list below extend past the screen height.
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        Text("Updates", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        Text(
            "Verieon $installedVersion — commit ad9ee19, 2026-11-30, slice 2.5",
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(16.dp))

        // Disabled during a check or a download, so checkForUpdate cannot be called again while
        // either is under way.
        Button(onClick = { viewModel.checkForUpdate() }, enabled = !checking && !downloading) {
            Text(if (checking) "Checking…" else "Check for updates")
        }
        Spacer(Modifier.height(8.dp))

        // Binding checkResult to a local val lets Kotlin smart-cast it in each branch, which a
        // delegated property does not allow; null shows the prompt to check.
        when (val result = checkResult) {
            null -> Text(
                "Tap “Check for updates” to look for a new build. An update installs over " +
                    "this app and keeps your library.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            AppUpdater.CheckResult.NoUpdateInfo -> Text(
                "No update info yet — the version endpoint is not set up. Verieon checks a " +
                    "signed public config document (the repo is private, so the GitHub Releases " +
                    "API cannot be read without a login).",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            is AppUpdater.CheckResult.UpToDate -> Text(
                "You are on the latest version.",
                style = MaterialTheme.typography.bodyLarge,
            )
            is AppUpdater.CheckResult.Available -> {
                Text(
                    "Update available: ${result.update.versionName}",
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Blank notes, including an empty string, skip the notes text entirely.
                if (result.update.notes.isNotBlank()) {
                    Text(
                        result.update.notes,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Disabled while downloading, so download is not called again until the flag
                // clears; the label reflects the same flag.
                Button(onClick = { viewModel.download(result.update) }, enabled = !downloading) {
                    Text(if (downloading) "Downloading…" else "Download update")
                }
                // Install now lives inside the Available branch, so installReady alone is not
                // enough: any other result hides the button.
                if (installReady) {
                    Spacer(Modifier.height(8.dp))
                    Button(onClick = { viewModel.installNow() }) { Text("Install now") }
                }
            }
            is AppUpdater.CheckResult.Failed -> Text(
                "Update check failed: ${result.reason}",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // A non-null message is shown under the result whichever branch was chosen.
        message?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, style = MaterialTheme.typography.bodyMedium)
        }

        Spacer(Modifier.height(24.dp))
        Text("Coming next", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        Text(
            "What lands in the next build, in order:",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(8.dp))
        // Static roadmap items, each rendered as its own bulleted line in list order.
        listOf(
            "Downloads — offline songs, smart cache, one-tap playlist download",
            "Checkpoint build — the first update installed through this screen",
            "Lyrics — synced lyrics, translation, karaoke",
            "Sleep timer, wake-up alarm, full equalizer, A-B loop",
            "Library tabs, sort, multi-select, auto-playlists",
        ).forEach { item ->
            Text(
                "•  $item",
                modifier = Modifier.padding(vertical = 2.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(Modifier.height(16.dp))
    }
}
