/*
 * IP version preference persisted by its string key.
 */
package com.cymevio.verieon.model

enum class IpVersion(val key: String) {
    AUTO("auto"),
    IPV4("ipv4"),
    IPV6("ipv6"),
    ;

    companion object {
        /**
         * Null or unknown keys yield AUTO.
         */
        fun fromKey(key: String?): IpVersion =
            entries.firstOrNull { it.key == key } ?: AUTO
    }
}
