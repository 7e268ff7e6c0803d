/*
 * Assembles one plain-text diagnostics string from caller-supplied build, network, device and
 * crash-log values. build appends lines in a fixed order to a single StringBuilder. Only the
 * newest ResolutionRecord is expanded, with one line per attempt. The crash-log section relies on
 * CrashLog.lastEventLine to pick the last header and on CrashLog.tail to clip the text.
 */
package com.cymevio.verieon.diagnostics

import com.cymevio.verieon.data.innertube.ResolutionRecord
import com.cymevio.verieon.data.innertube.displayLabel

/**
 * Builds a single plain-text diagnostics report combining app info, the resolve-attempt
 * history, device/audio state, and the crash log.
 */
object DiagnosticsReport {

    fun build(
        versionName: String,
        versionCode: Long,
        gitCommit: String,
        buildDate: String,
        sliceName: String,
        signingFingerprint: String,
        clientConfig: String,
        httpProtocol: String?,
        servicesSummary: String?,
        resolutions: List<ResolutionRecord>,
        bluetoothInfo: String,
        offloadInfo: String,
        crashLog: String?,
    ): String = buildString {
        append("Verieon diagnostics\n")
        append("App: ").append(versionName).append(" (").append(versionCode).append(")")
        append(" — commit ").append(gitCommit).append(", ").append(buildDate)
        append(", slice ").append(sliceName).append("\n")
        append("Signing fingerprint: ").append(signingFingerprint).append("\n")
        append("Client config: ").append(clientConfig).append("\n")
        // A null protocol prints as a dash, while a null servicesSummary drops its line entirely.
        append("HTTP protocol: ").append(httpProtocol ?: "—").append("\n")
        if (servicesSummary != null) append("Services: ").append(servicesSummary).append("\n")

        // Only the last record in resolutions is reported; earlier records are ignored.
        val last = resolutions.lastOrNull()
        if (last != null) {
            append("Last resolve: ").append(last.videoId)
                .append(" via ").append(last.winnerClient)
                .append(" (").append(last.winnerPass)
            last.winnerFormat?.let { append(", ").append(displayLabel(it)) }
            append(")\n")
            last.attempts.forEach { a ->
                append("  ").append(a.clientName).append(": ").append(a.result)
                    .append(" (").append(a.selectedReason).append(", ").append(a.durationMs).append(" ms)")
                a.errorMessage?.let { append(" — ").append(it) }
                append("\n")
                // When outcomeSummary gives null, no indented second line is added for that
                // attempt.
                a.outcomeSummary()?.let { append("    ").append(it).append("\n") }
            }
        } else {
            append("No resolutions recorded yet.\n")
        }

        append("Bluetooth: ").append(bluetoothInfo).append("\n")
        append("Offload: ").append(offloadInfo).append("\n")
        append("Crash log:\n")
        CrashLog.lastEventLine(crashLog)?.let { append("Last event: ").append(it).append("\n") }
        // tail returns an empty string for a null or blank log, so the placeholder shows instead.
        // A log over 4,000 characters keeps only its last 4,000, prefixed by a trimmed marker.
        append(CrashLog.tail(crashLog).ifBlank { "No crashes recorded." }).append("\n")
    }
}
