package com.cymevio.verieon.model

/**
 * The defaults are not usable because the proxy is disabled and the host is blank. A port such as
 * 0 or 70000 also fails isUsable.
 */
data class ProxySettings(
    val enabled: Boolean = false,
    val type: ProxyType = ProxyType.HTTP,
    val host: String = "",
    val port: Int = 8080,
    val username: String = "",
    val password: String = ""
) {
    /** A proxy is only usable when enabled, with a non-blank host and a port in 1..65535. */
    val isUsable: Boolean get() = enabled && host.isNotBlank() && port in 1..65535
}
