/*
 * Proxy kinds, each mapped to a string key.
 */
package com.cymevio.verieon.model

enum class ProxyType(val key: String) {
    HTTP("http"),
    SOCKS("socks");

    companion object {
        /**
         * Null or unknown keys fall back to HTTP.
         */
        fun fromKey(key: String?): ProxyType =
            entries.firstOrNull { it.key == key } ?: HTTP
    }
}
