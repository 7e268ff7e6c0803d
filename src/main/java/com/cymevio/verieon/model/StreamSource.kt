package com.cymevio.verieon.model

/**
 * Streaming source preference: [BEST_QUALITY], [COMPATIBILITY], or [AUTO].
 * Unknown keys fall back to [AUTO].
 */
enum class StreamSource(val key: String) {
    AUTO("auto"),
    BEST_QUALITY("best_quality"),
    COMPATIBILITY("compatibility");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Auto" also yields AUTO.
         */
        fun fromKey(key: String?): StreamSource =
            entries.firstOrNull { it.key == key } ?: AUTO
    }
}
