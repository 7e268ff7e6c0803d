/*
 * Answers whether the device's current default network is online or on Wi-Fi by reading
 * ConnectivityManager capabilities afresh on each call, so results track changes without any
 * listener or cached state.
 */
package com.cymevio.verieon.domain.downloads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkStatus @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Null when there is no active network or its capabilities are unavailable; both queries then
     * report false.
     */
    private fun capabilities(): NetworkCapabilities? {
        val network = connectivityManager.activeNetwork ?: return null
        return connectivityManager.getNetworkCapabilities(network)
    }

    /** Whether the active network has internet connectivity. */
    fun isOnline(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** Whether the active network is Wi-Fi. */
    fun isWifi(): Boolean =
        capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}
