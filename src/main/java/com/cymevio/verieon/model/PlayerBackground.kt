package com.cymevio.verieon.model

/** Background treatment of the Now Playing screen; ignored by FULL_ART. */
enum class PlayerBackground(val key: String) {
    GRADIENT("gradient"),
    BLURRED_ARTWORK("blurred_artwork"),
    MINIMAL("minimal");

    companion object {
        /**
         * A null or unknown key falls back to BLURRED_ARTWORK, so values stored under a renamed
         * key reset silently.
         */
        fun fromKey(key: String?): PlayerBackground =
            entries.find { it.key == key } ?: BLURRED_ARTWORK
    }
}
