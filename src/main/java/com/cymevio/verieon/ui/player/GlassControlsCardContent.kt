/*
 * Builds the body of the glass controls card as a lambda with a BoxScope receiver, so it can only
 * be invoked inside a Box. The lambda stacks transport controls, an actions row and an optional
 * volume slider in one column. All of them read from one PlayerStyleState and forward taps to one
 * PlayerStyleCallbacks. The 8dp vertical padding applies only when the glass card is enabled.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of the glass controls card in the material player style.
internal fun glassControlsCardContent(
    glassCardEnabled: Boolean,
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
): @Composable BoxScope.() -> Unit = {
    val modifier =
        Modifier
            .fillMaxWidth()
            .padding(vertical = if (glassCardEnabled) 8.dp else 0.dp)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every value comes from state and every tap goes to callbacks, so the card keeps no state
        // of its own.
        TransportControls(
            isPlaying = state.isPlaying,
            shuffleEnabled = state.shuffleEnabled,
            repeatMode = state.repeatMode,
            artColor = state.artColor,
            onArtColor = state.onArtColor,
            onTogglePlayPause = callbacks.onTogglePlayPause,
            onNext = callbacks.onNext,
            onPrevious = callbacks.onPrevious,
            onToggleShuffle = callbacks.onToggleShuffle,
            onCycleRepeatMode = callbacks.onCycleRepeatMode,
        )
        Spacer(modifier = Modifier.height(8.dp))

        PlayerActionsRow(
            callbacks = callbacks,
            downloadState = state.downloadState,
        )
        // The spacer sits inside this check so that a hidden slider leaves no trailing 8dp gap.
        if (state.showVolumeSlider) {
            Spacer(modifier = Modifier.height(8.dp))
            // Using artColor as the accent matches the slider to the transport controls.
            VolumeSlider(accent = state.artColor, modifier = Modifier.padding(horizontal = 8.dp))
        }
    }
}
