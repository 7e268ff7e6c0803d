package com.cymevio.verieon.data.innertube

/**
 * The client identities compiled into the app, used when neither a cached remote config nor the
 * bundled clients.json asset can be read.
 */
object BuiltInClients {

    val WEB_REMIX = ClientIdentity(
        name = "WEB_REMIX",
        version = "1.20241127.01.00",
        numericId = "67",
        userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36",
        host = "music.youtube.com",
        musicEndpoint = true,
    )

    val ANDROID_VR = ClientIdentity(
        name = "ANDROID_VR",
        version = "1.60.19",
        numericId = "28",
        userAgent = "com.google.android.apps.youtube.vr.oculus/1.60.19 (Linux; U; Android 12L; eureka-user Build/SQ3A.220605.009.A1) gzip",
        host = "www.youtube.com",
        osName = "Android",
        deviceModel = "Quest 3",
        includeUserAgentInContext = true,
    )

    val IOS = ClientIdentity(
        name = "IOS",
        version = "20.03.02",
        numericId = "5",
        userAgent = "com.google.ios.youtube/20.03.02 (iPhone16,2; U; CPU iOS 18_2_1 like Mac OS X;)",
        host = "www.youtube.com",
        osName = "iPhone",
        deviceModel = "iPhone16,2",
        includeUserAgentInContext = true,
    )

    val TV_EMBEDDED = ClientIdentity(
        name = "TVHTML5_SIMPLY_EMBEDDED_PLAYER",
        version = "2.0",
        numericId = "85",
        userAgent = "Mozilla/5.0 (PlayStation; PlayStation 4/12.00) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/15.4 Safari/605.1.15",
        host = "www.youtube.com",
        screen = "EMBED",
        embedUrl = "https://www.youtube.com/",
    )

    /** Player chain order: the clients most likely to return direct audio URLs come first. */
    val DEFAULT: List<ClientIdentity> = listOf(ANDROID_VR, IOS, TV_EMBEDDED, WEB_REMIX)
}
