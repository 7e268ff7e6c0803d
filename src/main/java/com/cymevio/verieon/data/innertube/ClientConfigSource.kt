package com.cymevio.verieon.data.innertube

/** Where [ClientConfigProvider.currentClients] is serving from right now. */
enum class ClientConfigSource {
    /** The config baked into the APK. */
    BUNDLED,
    /** A downloaded config. */
    REMOTE,
    /** A previously downloaded config, read back from disk. */
    CACHED,
}
