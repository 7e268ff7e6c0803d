package com.cymevio.verieon.ui.library

/** Grid density for the library views that support a grid layout. */
enum class LibraryGridSize(val key: String) {
    BIG("big"),
    SMALL("small"),
    ;

    companion object {
        /**
         * An unrecognised key falls back to BIG instead of failing.
         */
        fun fromKey(key: String): LibraryGridSize = entries.find { it.key == key } ?: BIG
    }
}
