/*
 * Artwork size setting found by string key; null or unknown keys give LARGE.
 */
package com.cymevio.verieon.model

enum class ArtworkSize(val key: String) {
    SMALL("small"), LARGE("large");
    companion object {
        fun fromKey(key: String?): ArtworkSize = entries.firstOrNull { it.key == key } ?: LARGE
    }
}
