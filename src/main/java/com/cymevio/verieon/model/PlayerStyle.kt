package com.cymevio.verieon.model

/** Layout style of the Now Playing screen. */
enum class PlayerStyle(val key: String) {
    MATERIAL("material"),
    FULL_ART("full_art"),
    APPLE("apple");

    companion object {
        /**
         * A null or unknown key falls back to MATERIAL, so a renamed key resets silently.
         */
        fun fromKey(key: String?): PlayerStyle =
            entries.find { it.key == key } ?: MATERIAL
    }
}
