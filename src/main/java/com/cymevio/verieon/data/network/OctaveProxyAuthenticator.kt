package com.cymevio.verieon.data.network

import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers an HTTP proxy's `407 Proxy Authentication Required` challenge with the configured
 * credentials. Returns `null` (give up) when no credentials are set or when the request has
 * already been retried once.
 */
class OctaveProxyAuthenticator(
    private val config: NetworkConfig,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val proxy = config.proxy
        // A disabled or incomplete proxy gets no credentials, even if a username is still stored.
        if (!proxy.isUsable) return null
        if (proxy.username.isBlank()) return null

        // One retry only — if we already sent Proxy-Authorization and were rejected, stop.
        if (response.request.header("Proxy-Authorization") != null) return null

        // The value is "Basic " plus Base64 of "username:password"; an empty password is still
        // sent.
        val credential = Credentials.basic(proxy.username, proxy.password)
        return response.request.newBuilder()
            .header("Proxy-Authorization", credential)
            .build()
    }
}
