package com.cymevio.verieon.diagnostics

import com.cymevio.verieon.data.innertube.ClientConfigProvider
import com.cymevio.verieon.data.innertube.ClientConfigSource
import com.cymevio.verieon.data.innertube.ResolutionRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Turns a set of [ServiceCheck] probes into a one-line status.
 *
 * The network probing is supplied by the caller, so this object holds no I/O of its own.
 */
object ServiceStatusChecker {

  /** Builds a one-line headline from the per-service [ServiceCheck]s. */
  fun summarize(checks: List<ServiceCheck>): String {
    // Only DOWN checks are named in the headline. UNKNOWN checks never appear, so with two DOWN
    // checks A and B the result is "A, B are down".
    val down = checks.filter { it.state == ServiceState.DOWN }
    return when {
      down.isEmpty() -> "All services up"
      else -> {
        val names = down.joinToString(", ") { it.name }
        "$names ${if (down.size == 1) "is" else "are"} down"
      }
    }
  }

  /**
   * Runs the supplied [probe] for the two network endpoints, then adds the remote config state
   * from [remoteConfig] and a per-client entry from the resolution history. [probe] is
   * `suspend (url) -> httpCode?`, null when unreachable.
   */
  suspend fun checkAll(
    probe: suspend (url: String) -> Int?,
    remoteConfig: ClientConfigProvider,
    resolutionHistory: () -> List<ResolutionRecord>,
  ): ServiceStatus {
    val checks = mutableListOf<ServiceCheck>()

    // InnerTube — YouTube Music.
    val innerTubeCode = probe("https://music.youtube.com/")
    // Any HTTP code marks the endpoint UP, including error codes. Only a null from the probe
    // counts as DOWN.
    checks +=
        ServiceCheck(
            name = "InnerTube (YouTube Music)",
            state = if (innerTubeCode != null) ServiceState.UP else ServiceState.DOWN,
            detail = if (innerTubeCode != null) "Reachable (HTTP $innerTubeCode)" else "Unreachable — check your connection",
        )

    // LRCLib — lyrics API; reported as down when unreachable.
    val lrclibCode = probe("https://lrclib.net/")
    checks +=
        ServiceCheck(
            name = "LRCLib (lyrics)",
            state = if (lrclibCode != null) ServiceState.UP else ServiceState.DOWN,
            detail = if (lrclibCode != null) "Reachable (HTTP $lrclibCode)" else "Unreachable — lyrics will fail until it is back",
        )

    // Remote client config — reports whether the bundled, cached or remote config is live.
    val src = remoteConfig.currentSource()
    val update = remoteConfig.currentUpdate()
    checks +=
        ServiceCheck(
            name = "Remote client config",
            state =
                when (src) {
                    // A bundled config is reported as UNKNOWN rather than DOWN, so it never shows
                    // up in the headline. A cached config counts as UP.
                    ClientConfigSource.BUNDLED -> ServiceState.UNKNOWN
                    else -> ServiceState.UP
                },
            detail =
                when (src) {
                    ClientConfigSource.BUNDLED -> "Bundled config in use (remote host not set up yet)"
                    ClientConfigSource.REMOTE -> "Remote config active" + (update?.let { " — update ${it.versionName} available" }.orEmpty())
                    // This `when` has no else branch, so any new ClientConfigSource value must get
                    // its own detail text here.
                    ClientConfigSource.CACHED -> "Cached remote config in use (last fetch failed)"
                },
        )

    // Per-client last-OK from the resolution log; unknown until the client has won a resolution.
    val history = resolutionHistory()
    // Month names are fixed to English. The time is shown in the device's default time zone.
    val fmt = SimpleDateFormat("dd MMM HH:mm", Locale.US)
    for (client in remoteConfig.currentClients()) {
      // Takes the last record in list order that this client won, so it shows that record's time.
      // Clients that never won stay UNKNOWN.
      val winners = history.asReversed().firstOrNull { it.winnerClient == client.name }
      checks +=
          ServiceCheck(
              name = "Resolve via ${client.name}",
              state = if (winners != null) ServiceState.UP else ServiceState.UNKNOWN,
              detail =
                  if (winners != null) {
                    "Last OK ${fmt.format(Date(winners.recordedAtMs))} (${winners.winnerPass}${winners.winnerFormat?.let { ", ${it.itag}" }.orEmpty()})"
                  } else {
                    "Never resolved a song with this client yet"
                  },
          )
    }

    // Per-client checks are only UP or UNKNOWN, so they never change the headline.
    return ServiceStatus(checks, summarize(checks))
  }
}
