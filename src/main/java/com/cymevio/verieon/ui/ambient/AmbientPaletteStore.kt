package com.cymevio.verieon.ui.ambient

import androidx.compose.runtime.staticCompositionLocalOf
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * `null` when no store is provided; the publisher then skips publishing.
 */
val LocalAmbientStore = staticCompositionLocalOf<AmbientPaletteStore?> { null }

/**
 * App-scoped holder of the resolved ambient palette. The publisher calls
 * [publish]; consumers collect [palette].
 */
@Singleton
class AmbientPaletteStore @Inject constructor() {
    /**
     * Seeded with FALLBACK so collectors get a value before the first publish.
     */
    private val _palette = MutableStateFlow(AmbientPalette.FALLBACK)
    val palette: StateFlow<AmbientPalette> = _palette.asStateFlow()

    /**
     * Re-derive from the current inputs and publish ONLY when the result
     * materially changed (anti-flicker via [paletteDiffers]).
     */
    fun publish(
        artworkArgb: Long?,
        ambientMode: Boolean,
        reduceMotion: Boolean,
        reduceTransparency: Boolean,
        skinAccentArgb: Long,
    ) {
        val next = resolveAmbientPalette(
            artworkArgb, ambientMode, reduceMotion, reduceTransparency, skinAccentArgb,
        )
        // Compared against the last published palette, not the last input. Slow drift under
        // tolerance per step still publishes once the total gap exceeds it.
        if (paletteDiffers(_palette.value, next)) _palette.value = next
    }
}
