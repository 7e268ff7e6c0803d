/*
 * Audio quality setting found by string key; null or unknown keys give HIGH.
 */
package com.cymevio.verieon.model

enum class AudioQuality(val key: String) {
    HIGH("high"), AUTO("auto");
    companion object {
        fun fromKey(key: String?): AudioQuality = entries.firstOrNull { it.key == key } ?: HIGH
    }
}
