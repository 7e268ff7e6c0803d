/*
 * Draws a modal bottom sheet for the sleep timer presets, shake-to-extend, fade-out length, a
 * wake-up alarm and generated focus sounds. Every value shown is collected from PlayerViewModel
 * flows, and each control calls back into the view model instead of changing local state, so the
 * sheet redraws only when the view model emits new values. The alarm controls always pass all four
 * alarm values to setAlarm, taking the three they leave unchanged from the collected state.
 * FocusSoundRow draws one entry of focusLayers, with callbacks bound to that entry's sound.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.domain.player.FocusSound
import com.cymevio.verieon.domain.player.SleepTimerDuration

/**
 * Sleep timer: presets including "end of current track", shake-to-extend-
 * in-last-minute, a fade-out, a wake-up alarm, and generated ambient sound.
 *
 * The shake hint is shown only while [SleepTimerState.shakeArmed] is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SleepTimerSheet(viewModel: PlayerViewModel, onDismiss: () -> Unit) {
    // Remembered so the sheet keeps its expansion state across recompositions.
    val sheetState = rememberModalBottomSheetState()
    // collectAsState with no initial value means these flows are StateFlows, and any emission
    // recomposes the sheet with the new value.
    val sleep by viewModel.sleepTimerState.collectAsState()
    val shakeEnabled by viewModel.shakeToExtendTimer.collectAsState()
    val fadeSeconds by viewModel.fadeOutSeconds.collectAsState()
    val alarmEnabled by viewModel.alarmEnabled.collectAsState()
    val alarmHour by viewModel.alarmHour.collectAsState()
    val alarmMinute by viewModel.alarmMinute.collectAsState()
    val alarmRepeat by viewModel.alarmRepeatDaily.collectAsState()
    val focusLayers by viewModel.focusLayers.collectAsState()

    // Dismissing only calls onDismiss; nothing here cancels a running timer or alarm.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        // The sections together can be taller than the sheet, so the column scrolls vertically.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(bottom = 32.dp),
        ) {
            Text("Sleep timer", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            // The row scrolls sideways so every preset keeps a chip, however many the enum has.
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Chip order follows the enum's declaration order. OFF and END_OF_TRACK are chips
                // too, so choosing either also goes through startSleepTimer.
                SleepTimerDuration.values().forEach { duration ->
                    FilterChip(
                        selected = sleep.duration == duration,
                        onClick = { viewModel.startSleepTimer(duration) },
                        label = { Text(duration.label) },
                    )
                }
            }
            when {
                // The two special presets are checked first; any other duration falls to the
                // countdown branch.
                sleep.duration == SleepTimerDuration.END_OF_TRACK ->
                    Text(
                        "Music stops when this track ends.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                // With no timer running there is no countdown and no cancel button, only this
                // text.
                sleep.duration == SleepTimerDuration.OFF ->
                    Text(
                        "Music fades out and pauses when the timer ends.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                else -> {
                    // Integer division truncates. For example, remainingMs 754_321 gives minutes
                    // 12 and seconds 34_321 / 1_000 = 34, shown as "12:34", with the partial
                    // second dropped.
                    val minutes = sleep.remainingMs / 60_000
                    val seconds = (sleep.remainingMs % 60_000) / 1_000
                    // %02d pads the seconds, so 65_000 ms reads "1:05".
                    Text(
                        "Stops in %d:%02d — volume fades over the last %d s.".format(minutes, seconds, fadeSeconds),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The hint follows the view model's shakeArmed flag, not the shakeEnabled
                    // setting collected above.
                    if (sleep.shakeArmed) {
                        Text(
                            "Last minute — shake the phone to add 10 minutes.",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // Cancelling is offered only while a countdown is shown.
                    OutlinedButton(onClick = { viewModel.cancelSleepTimer() }) { Text("Cancel timer") }
                }
            }

            Spacer(Modifier.height(8.dp))
            // The shake setting is stored apart from the timer state, so it can change whether or
            // not a timer runs.
            SettingRow(
                label = "Shake to extend",
                description = "Shake the phone in the last minute to add 10 minutes.",
                checked = shakeEnabled,
                onCheckedChange = { viewModel.setShakeToExtendTimer(it) },
            )

            Spacer(Modifier.height(24.dp))
            SheetSectionHeading("Fade-out length")
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Only these three lengths can be picked here; if fadeSeconds holds any other
                // value, no chip appears selected.
                listOf(15, 30, 60).forEach { seconds ->
                    FilterChip(
                        selected = fadeSeconds == seconds,
                        onClick = { viewModel.setFadeOutSeconds(seconds) },
                        label = { Text("$seconds s") },
                    )
                }
            }

            Spacer(Modifier.height(24.dp))
            SheetSectionHeading("Wake-up alarm")
            // Toggling keeps the current time and repeat flag by passing them back unchanged.
            SettingRow(
                label = "Alarm",
                description = "Plays your current queue, volume ramping up over 30 seconds.",
                checked = alarmEnabled,
                onCheckedChange = { viewModel.setAlarm(it, alarmHour, alarmMinute, alarmRepeat) },
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text("Time", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
                // Adding 23 and taking the remainder subtracts one hour without going negative:
                // hour 0 becomes 23 and hour 5 becomes 4. A plain (hour - 1) % 24 would give -1 at
                // hour 0, because Kotlin's % keeps the sign of the dividend.
                TextButton(onClick = { viewModel.setAlarm(alarmEnabled, (alarmHour + 23) % 24, alarmMinute, alarmRepeat) }) { Text("-1h") }
                // Both fields are zero-padded, so 7 and 5 read "07:05".
                Text(
                    "%02d:%02d".format(alarmHour, alarmMinute),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Wraps 23 to 0.
                TextButton(onClick = { viewModel.setAlarm(alarmEnabled, (alarmHour + 1) % 24, alarmMinute, alarmRepeat) }) { Text("+1h") }
                // Adding 55 mod 60 subtracts five minutes. The hour is left alone, so 00:03
                // becomes 00:58, not 23:58; minute steps never carry into the hour.
                TextButton(onClick = { viewModel.setAlarm(alarmEnabled, alarmHour, (alarmMinute + 55) % 60, alarmRepeat) }) { Text("-5m") }
                // 57 becomes 2 with the hour unchanged, the same no-carry rule as above.
                TextButton(onClick = { viewModel.setAlarm(alarmEnabled, alarmHour, (alarmMinute + 5) % 60, alarmRepeat) }) { Text("+5m") }
            }
            // Only the repeat flag changes; the enabled state and time are passed through.
            SettingRow(
                label = "Repeat daily",
                description = "Ring at the same time every day.",
                checked = alarmRepeat,
                onCheckedChange = { viewModel.setAlarm(alarmEnabled, alarmHour, alarmMinute, it) },
            )
            Text(
                "The alarm shows the system alarm icon while armed. " +
                    "Snooze (10 min) and Stop are on the alarm notification.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            Spacer(Modifier.height(24.dp))
            SheetSectionHeading("Focus & sleep sounds")
            Text(
                "Generated on your phone — no downloads, no network. " +
                    "They stop when the sleep timer fires.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(8.dp))
            // One row per layer, in list order. Each lambda captures that layer's sound, so
            // toggles and volume changes reach the right layer.
            focusLayers.forEach { layer ->
                FocusSoundRow(
                    sound = layer.sound,
                    playing = layer.playing,
                    volume = layer.volume,
                    onToggle = { viewModel.toggleFocusSound(layer.sound) },
                    onVolumeChange = { viewModel.setFocusVolume(layer.sound, it) },
                )
            }
        }
    }
}

/**
 * Holds no state of its own: a header with the sound's label and a Play/Stop button, plus a volume
 * slider that exists only while the sound plays.
 */
@Composable
private fun FocusSoundRow(
    sound: FocusSound,
    playing: Boolean,
    volume: Float,
    onToggle: () -> Unit,
    onVolumeChange: (Float) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                sound.label,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // The label reflects the playing flag passed in; what a tap does is left to onToggle.
            Button(onClick = onToggle) { Text(if (playing) "Stop" else "Play") }
        }
        // The slider is removed while stopped, so volume can be changed only while the sound
        // plays.
        if (playing) {
            // onValueChange fires on each drag step, so onVolumeChange runs many times during one
            // drag, always with a value between 0 and 1.
            Slider(
                value = volume,
                onValueChange = onVolumeChange,
                valueRange = 0f..1f,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
