package com.cymevio.verieon.data.network

import com.cymevio.verieon.model.IpVersion
import com.cymevio.verieon.model.ProxySettings
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the runtime network settings: the IPv4/IPv6 choice and the proxy.
 *
 * It holds only plain values, read synchronously by [IpVersionDns],
 * [OctaveProxySelector] and [OctaveProxyAuthenticator].
 */
@Singleton
class NetworkConfig @Inject constructor() {
    /** How hosts are resolved; [IpVersion.AUTO] by default. */
    @Volatile
    var ipVersion: IpVersion = IpVersion.AUTO

    /** The active proxy; disabled (direct connections) by default. */
    @Volatile
    var proxy: ProxySettings = ProxySettings()

    @JvmName("applyIpVersion")
    fun setIpVersion(version: IpVersion) { ipVersion = version }

    @JvmName("applyProxy")
    fun setProxy(settings: ProxySettings) { proxy = settings }
}
