package com.cymevio.verieon.data.network

import com.cymevio.verieon.model.ProxyType
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Routes every request through the configured proxy settings, read live from
 * [NetworkConfig] so a proxy change applies to the next request without rebuilding the client.
 *
 * Local / loopback destinations always go [Proxy.NO_PROXY]. When no proxy is configured the
 * selector returns `NO_PROXY` for everything.
 */
class OctaveProxySelector(
    private val config: NetworkConfig,
) : ProxySelector() {

    override fun select(uri: URI?): List<Proxy> {
        // Read once so every check below sees the same settings object.
        val proxy = config.proxy
        if (!proxy.isUsable) return listOf(Proxy.NO_PROXY)

        // A null URI or one without a host gives an empty string, which is not local, so it goes
        // through the proxy.
        val host = uri?.host.orEmpty()
        val isLocal = host == "localhost" || host == "127.0.0.1" || host == "::1" || host == "[::1]"
        if (isLocal) return listOf(Proxy.NO_PROXY)

        val proxyType = when (proxy.type) {
            ProxyType.HTTP -> Proxy.Type.HTTP
            ProxyType.SOCKS -> Proxy.Type.SOCKS
        }
        // Unresolved so the hostname string is handed to the proxy without a local DNS lookup.
        return listOf(
            Proxy(proxyType, InetSocketAddress.createUnresolved(proxy.host, proxy.port)),
        )
    }

    /**
     * Because nothing is recorded, the next select returns the same proxy again; there is no
     * fallback to a direct connection.
     */
    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        // Nothing to do here.
    }
}
