package com.cymevio.verieon.ui.orbit

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

import com.cymevio.verieon.ui.player.PlayerStyleCallbacks

/**
 * Returns Unit, so apart from callbacks, the MutableState and MutableFloatState arguments are the
 * only way gesture results can reach the caller.
 */
internal suspend fun PointerInputScope.orbitPointerInput(
    dotCentres: List<Offset>,
    discRadiusPx: Float,
    middleRingPx: Float,
    density: Density,
    durationMs: Long,
    haptics: HapticFeedback,
    peekMaxPx: Float,
    flingCommitPx: Float,
    callbacks: PlayerStyleCallbacks,
    discBoxSize: MutableState<IntSize>,
    dotHitPx: Float,
    scrubProgress: MutableState<Float?>,
    dragOffsetXPx: MutableFloatState,
) {
    // Suspends until the block returns, so gesture handling reads pointer events in order inside
    // this single scope.
    awaitPointerEventScope {
        awaitOrbitGesture(
            dotCentres = dotCentres,
            discRadiusPx = discRadiusPx,
            middleRingPx = middleRingPx,
            density = density,
            durationMs = durationMs,
            haptics = haptics,
            peekMaxPx = peekMaxPx,
            flingCommitPx = flingCommitPx,
            callbacks = callbacks,
            discBoxSize = discBoxSize,
            dotHitPx = dotHitPx,
            scrubProgress = scrubProgress,
            dragOffsetXPx = dragOffsetXPx,
        )
    }
}
