/*
 * Tiered presets of blur radius, downscale width and overlay alphas, each stored by string key;
 * every value rises from LOW to HIGH.
 */
package com.cymevio.verieon.model

enum class LiquidGlassIntensity(
    val key: String,
    val blurRadius: Int,
    val downscaleWidth: Int,
    val glossAlpha: Float,
    val tintAlpha: Float,
) {
    LOW(
        key = "low",
        blurRadius = 4,
        downscaleWidth = 48,
        glossAlpha = 0.10f,
        tintAlpha = 0.22f,
    ),
    MEDIUM(
        key = "medium",
        blurRadius = 8,
        downscaleWidth = 64,
        glossAlpha = 0.20f,
        tintAlpha = 0.32f,
    ),
    HIGH(
        key = "high",
        blurRadius = 14,
        downscaleWidth = 96,
        glossAlpha = 0.32f,
        tintAlpha = 0.42f,
    ),
    ;

    companion object {
        /**
         * Null or unrecognised keys resolve to MEDIUM, so a missing stored setting yields the
         * middle preset.
         */
        fun fromKey(key: String?): LiquidGlassIntensity =
            entries.firstOrNull { it.key == key } ?: MEDIUM
    }
}
