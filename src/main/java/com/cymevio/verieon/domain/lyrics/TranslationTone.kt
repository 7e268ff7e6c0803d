/*
 * Three translation tones with string keys; fromKey maps a null or unknown key to NEUTRAL.
 */
package com.cymevio.verieon.domain.lyrics

enum class TranslationTone(val key: String) {
    NEUTRAL("neutral"), FORMAL("formal"), CASUAL("casual");
    companion object {
        fun fromKey(key: String?): TranslationTone =
            entries.firstOrNull { it.key == key } ?: NEUTRAL
    }
}
