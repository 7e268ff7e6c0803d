/*
 * Renders a modal bottom sheet of player audio settings without holding any values itself.
 * EqualizerSheet reads each setting from a PlayerViewModel flow, draws it, and sends every change
 * back through the matching view-model setter, so a new value shows on screen only after that flow
 * emits it. Band, preset, bass-boost and per-song controls appear only while the equalizer is both
 * enabled and supported. Playback speed is always live, and the night-mode, skip-silence and
 * spatial switches are drawn disabled. BandSlider formats one band's frequency and gain,
 * SettingRow lays out a label, description and switch, and SheetSectionHeading titles the preset
 * and speed sections.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cymevio.verieon.domain.player.EqBand
import com.cymevio.verieon.domain.player.EqPresets

/**
 * The equalizer control panel. All state is owned by [PlayerViewModel] and
 * flows back through its settings flows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EqualizerSheet(
    viewModel: PlayerViewModel,
    onDismiss: () -> Unit,
) {
    // Each collectAsState subscription recomposes this function when its flow emits, and the
    // remembered sheet state keeps the sheet's position across recompositions.
    val sheetState = rememberModalBottomSheetState()
    val enabled by viewModel.eqEnabled.collectAsState()
    val supported by viewModel.eqSupported.collectAsState()
    val bands by viewModel.eqBands.collectAsState()
    val preset by viewModel.eqPreset.collectAsState()
    val bassBoost by viewModel.eqBassBoost.collectAsState()
    val speed by viewModel.playbackSpeed.collectAsState()
    val nightMode by viewModel.nightMode.collectAsState()
    val rememberForSong by viewModel.rememberEqForSong.collectAsState()
    val skipSilence by viewModel.skipSilence.collectAsState()
    val skipSilenceMode by viewModel.skipSilenceMode.collectAsState()
    val spatialAudio by viewModel.spatialAudio.collectAsState()
    val spatialWidth by viewModel.spatialWidth.collectAsState()
    val currentTrack by viewModel.currentTrack.collectAsState()

    // onDismiss is passed straight to the sheet, so the caller must stop composing this function
    // for the sheet to actually go away.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        // Vertical scrolling is needed because, with the equalizer on, the column holds one slider
        // per band plus all the toggles, which can be taller than the sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(bottom = 32.dp),
        ) {
            Text("Equalizer", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))

            // This switch stays usable even without device support, so the user can turn it on and
            // see the warning below.
            SettingRow(
                label = "Equalizer",
                description = "Shape the sound with bands, presets and bass boost.",
                checked = enabled,
                onCheckedChange = { viewModel.setEqEnabled(it) },
            )

            // Together with the next check, this splits the enabled case: unsupported shows only
            // this message, supported shows the full controls, and disabled shows neither.
            if (enabled && !supported) {
                Text(
                    text = "Equalizer is not supported on this device — playback is unaffected.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.error,
                )
            }

            if (enabled && supported) {
                Spacer(Modifier.height(24.dp))
                SheetSectionHeading(title = "Preset")
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The chip whose id equals the current preset is highlighted, so a preset
                    // value that matches no id selects no chip. Labels capitalize only the first
                    // character, so "rock" becomes "Rock".
                    EqPresets.PRESET_IDS.forEach { id ->
                        FilterChip(
                            selected = preset == id,
                            onClick = { viewModel.applyEqPreset(id) },
                            label = { Text(id.replaceFirstChar { it.uppercase() }) },
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))
                // Each slider sends back its own band.index, so list order decides only where a
                // band appears on screen, not which band is changed.
                bands.forEach { band ->
                    BandSlider(
                        band = band,
                        onLevelChange = { viewModel.setEqBandLevel(band.index, it) },
                    )
                }

                Spacer(Modifier.height(8.dp))
                // Integer division turns the 0 to 1000 strength into a whole percent, so 755 shows
                // as 75%.
                Text(
                    text = "Bass boost — ${bassBoost / 10}%",
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Drag positions are truncated by toInt before they reach the view model, so 999.9
                // is sent as 999.
                Slider(
                    value = bassBoost.toFloat(),
                    onValueChange = { viewModel.setEqBassBoost(it.toInt()) },
                    valueRange = 0f..1000f,
                    modifier = Modifier.fillMaxWidth(),
                )

                // The per-song option is offered only while currentTrack is non-null.
                if (currentTrack != null) {
                    SettingRow(
                        label = "Remember EQ for this song",
                        description = "Recall these settings every time this song plays.",
                        checked = rememberForSong,
                        onCheckedChange = { viewModel.setRememberEqForSong(it) },
                    )
                }
            }

            Spacer(Modifier.height(24.dp))
            SheetSectionHeading(title = "Playback speed")
            // "%.2f" formats with the default locale, so some devices show a comma separator, as
            // in 1,25×.
            Text(
                text = "${"%.2f".format(speed)}× — pitch stays the same.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The range spans 1.5. Its 29 inner stops split it into 30 equal gaps, giving 31
            // positions from 0.5 to 2.0.
            Slider(
                value = speed,
                onValueChange = { viewModel.setPlaybackSpeed(it) },
                valueRange = 0.5f..2.0f,
                steps = 29, // snap to 0.05 increments
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(8.dp))
            Text(
                text = "Night mode, Skip silence and Spatial audio are turned off " +
                    "for now while the audio engine is being rebuilt. They will " +
                    "return in a future update — the Equalizer and playback speed " +
                    "above still work.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // enabled = false greys out the switch and makes it ignore taps, while checked still
            // mirrors the stored value.
            SettingRow(
                label = "Night mode",
                description = "Tames loud peaks for quiet-hours listening.",
                checked = nightMode,
                onCheckedChange = { viewModel.setNightMode(it) },
                enabled = false,
            )

            SettingRow(
                label = "Skip silence",
                description = "Skips quiet gaps between parts of a song.",
                checked = skipSilence,
                onCheckedChange = { viewModel.setSkipSilence(it) },
                enabled = false,
            )
            // These chips match the mode against the exact strings "fade" and "instant", so any
            // other stored value selects neither chip.
            if (skipSilence) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    FilterChip(
                        selected = skipSilenceMode == "fade",
                        onClick = { viewModel.setSkipSilenceMode("fade") },
                        label = { Text("Fade") },
                    )
                    FilterChip(
                        selected = skipSilenceMode == "instant",
                        onClick = { viewModel.setSkipSilenceMode("instant") },
                        label = { Text("Instant") },
                    )
                }
                Text(
                    text = "Fade is the safe default — Instant can clip a quiet intro.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            SettingRow(
                label = "Spatial audio",
                description = "Stereo widening. Wide settings can sound thin on a phone speaker.",
                checked = spatialAudio,
                onCheckedChange = { viewModel.setSpatialAudio(it) },
                enabled = false,
            )
            // The label shows the raw integer as a percent. Slider moves are truncated by toInt,
            // so 42.7 is sent as 42.
            if (spatialAudio) {
                Text(
                    text = "Width — ${spatialWidth}%",
                    style = MaterialTheme.typography.bodyMedium,
                )
                Slider(
                    value = spatialWidth.toFloat(),
                    onValueChange = { viewModel.setSpatialWidth(it.toInt()) },
                    valueRange = 0f..100f,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/** A tinted section title with a short accent bar beneath it. */
@Composable
fun SheetSectionHeading(title: String) {
    // The title and the accent bar share the same 4 dp start padding, so the bar's left edge lines
    // up with the text.
    Column {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium.copy(fontSize = 21.sp),
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
        )
        Box(
            Modifier
                .padding(start = 4.dp, bottom = 10.dp)
                .size(width = 32.dp, height = 3.dp)
                .background(
                    MaterialTheme.colorScheme.primary,
                    RoundedCornerShape(2.dp),
                ),
        )
    }
}

/**
 * Shows one band's centre frequency and gain above a slider bounded by that band's own minimum and
 * maximum levels.
 */
@Composable
private fun BandSlider(band: EqBand, onLevelChange: (Int) -> Unit) {
    // Values below 1000 are shown as whole hertz and the rest as kilohertz with one decimal: 60
    // gives "60 Hz", 3600 gives "3.6 kHz" and 14000 gives "14.0 kHz".
    val label = if (band.centerFreqHz < 1000) {
        "${band.centerFreqHz} Hz"
    } else {
        "%.1f kHz".format(band.centerFreqHz / 1000f)
    }
    // Dividing by 100 converts millibels to decibels, so 350 becomes 3.5.
    val db = band.levelMillibels / 100f
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(label, style = MaterialTheme.typography.bodyMedium)
            // Only positive gains get an explicit plus sign, negatives get their minus from
            // format, and zero shows as "0.0 dB". For example, 350 gives "+3.5 dB" and -200 gives
            // "-2.0 dB".
            Text(
                text = "${if (db > 0f) "+" else ""}${"%.1f".format(db)} dB",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The slider works in millibels, not decibels, so onLevelChange receives a millibel value
        // truncated toward zero.
        Slider(
            value = band.levelMillibels.toFloat(),
            onValueChange = { onLevelChange(it.toInt()) },
            valueRange = band.minLevelMillibels.toFloat()..band.maxLevelMillibels.toFloat(),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Shows a label and description on the left with a switch at the far end. enabled defaults to true
 * and affects only the switch, not the text.
 */
@Composable
fun SettingRow(
    label: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the switch does not need, so a long description
        // wraps instead of pushing the switch off screen.
        Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
            Text(label, style = MaterialTheme.typography.titleSmall)
            Text(
                text = description,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // checked and the callback pass straight through, so the row holds no state and flips only
        // when the caller supplies a new checked value.
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}
