/*
 * Artwork corner radius choices, each with a stored key and a size in dp.
 */
package com.cymevio.verieon.model

enum class ArtworkCornerRadius(val key: String, val dp: Int) {
    SMALL("small", 8), MEDIUM("medium", 20), LARGE("large", 28);

    companion object {
        /**
         * Null or unmatched keys, such as "tiny", fall back to MEDIUM (20 dp).
         */
        fun fromKey(key: String?): ArtworkCornerRadius = entries.firstOrNull { it.key == key } ?: MEDIUM
    }
}
