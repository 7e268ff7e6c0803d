package com.cymevio.verieon.data.network

import com.cymevio.verieon.model.IpVersion
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import okhttp3.Dns

/**
 * Wraps the system DNS resolver and filters the resolved addresses by the chosen
 * [NetworkConfig.ipVersion].
 *
 * If filtering would leave the host with no addresses (e.g. IPv6-only requested on a
 * v4-only host), the unfiltered set is returned instead.
 */
class IpVersionDns(
    private val config: NetworkConfig,
    private val delegate: Dns = Dns.SYSTEM,
) : Dns {

    /**
     * A failure in the delegate lookup propagates unchanged, so filtering only ever narrows a
     * non-empty result.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        val all = delegate.lookup(hostname)
        return when (config.ipVersion) {
            IpVersion.AUTO -> all
            // Falling back to the full list keeps a host reachable rather than failing with no
            // addresses to try.
            IpVersion.IPV4 -> all.filterIsInstance<Inet4Address>().ifEmpty { all }
            IpVersion.IPV6 -> all.filterIsInstance<Inet6Address>().ifEmpty { all }
        }
    }
}
