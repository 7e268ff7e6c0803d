package com.cymevio.verieon.data.innertube

/**
 * Single source of truth for "which InnerTube client identities should we try,
 * in what order".
 */
interface ClientConfigProvider {
    /** The ordered client list to consult. */
    fun currentClients(): List<ClientIdentity>

    /** The currently installed update-check result, if any. */
    fun currentUpdate(): UpdateInfo?

    /** Which source [currentClients] actually came from. */
    fun currentSource(): ClientConfigSource

    /** Reports a failed playback attempt. Does nothing by default. */
    fun recordPlaybackFailure() {}

    /** Reports a successful playback. Does nothing by default. */
    fun recordPlaybackSuccess() {}
}
