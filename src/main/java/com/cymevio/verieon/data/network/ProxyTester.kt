package com.cymevio.verieon.data.network

import com.cymevio.verieon.model.ProxySettings
import com.cymevio.verieon.model.ProxyType
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One-shot connectivity check for a proxy. Builds a throwaway [OkHttpClient] from the base
 * client, points it at the given [settings], and issues a HEAD to YouTube Music.
 */
object ProxyTester {

    /**
     * Returns a short, human-readable result. Success is any HTTP response from YouTube Music
     * (a 4xx still means the proxy connected); failure is the exception message.
     */
    suspend fun testConnection(baseClient: OkHttpClient, settings: ProxySettings): String =
        withContext(Dispatchers.IO) {
            if (!settings.isUsable) {
                return@withContext "No proxy set — turn the proxy on and fill in the host first."
            }

            try {
                val proxyType = when (settings.type) {
                    ProxyType.HTTP -> Proxy.Type.HTTP
                    ProxyType.SOCKS -> Proxy.Type.SOCKS
                }
                // Unlike the selector, this constructor tries to resolve the host locally; an
                // unresolvable host stays unresolved and fails at connect. A port outside 0–65535
                // throws here and is caught below.
                val address = InetSocketAddress(settings.host, settings.port)

                // An explicit proxy takes precedence over any proxy selector on the base client,
                // so only the settings under test apply.
                val client = baseClient.newBuilder()
                    .proxy(Proxy(proxyType, address))
                    .proxyAuthenticator { _, response ->
                        // Answer a proxy challenge with basic-auth credentials, once.
                        if (settings.username.isBlank()) return@proxyAuthenticator null
                        // The header being present means the credentials were already rejected
                        // once; returning null stops retrying, and execute returns that 407
                        // response.
                        if (response.request.header("Proxy-Authorization") != null) {
                            return@proxyAuthenticator null
                        }
                        response.request.newBuilder()
                            .header(
                                "Proxy-Authorization",
                                Credentials.basic(settings.username, settings.password),
                            )
                            .build()
                    }
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build()

                val request = Request.Builder()
                    .url("https://music.youtube.com/")
                    .head()
                    .build()

                // Any response code, including a 407, produces the success text; use closes the
                // response.
                client.newCall(request).execute().use { response ->
                    "Proxy works — reached YouTube Music (HTTP ${response.code})."
                }
            } catch (error: Exception) {
                "Proxy failed — ${error.message ?: "could not connect"}. " +
                    "Check the host, port and credentials."
            }
        }
}
