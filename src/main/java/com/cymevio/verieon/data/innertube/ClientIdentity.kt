package com.cymevio.verieon.data.innertube

/**
 * One independent YouTube client "personality" — everything needed to build a
 * credible InnerTube `context` and route/fetch as that client.
 */
data class ClientIdentity(
    val name: String,
    val version: String,
    val numericId: String,
    val userAgent: String,
    val host: String,
    val musicEndpoint: Boolean = false,
    val screen: String? = null,
    val osName: String? = null,
    val deviceModel: String? = null,
    val includeUserAgentInContext: Boolean = false,
    val embedUrl: String? = null,
)
