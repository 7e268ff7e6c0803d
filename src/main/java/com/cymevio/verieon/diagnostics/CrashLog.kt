package com.cymevio.verieon.diagnostics

import android.content.Context
import android.os.Build
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Captures uncaught exceptions to [FILE_NAME] so a crash survives process death and can be read
 * (and shared) on the next launch.
 * [install] chains it in front of whatever default handler was already set.
 */
object CrashLog {

    /**
     * Exposed so other code can locate the same file that file() builds under filesDir.
     */
    const val FILE_NAME = "crash-log.txt"
    /**
     * 128 KiB = 131,072; the limit is checked in bytes but the cut is made in characters.
     */
    private const val MAX_BYTES = 128 * 1024
    private const val SEPARATOR = "\n--- crash ---\n"
    private const val EVENT_SEPARATOR = "\n--- playback event ---\n"

    @Volatile
    private var installed = false

    /** Appends a non-fatal playback event, with an optional stack trace; failures are ignored. */
    fun recordEvent(context: Context, tag: String, detail: String, throwable: Throwable? = null) {
        // Event logging must never throw back into the caller, so every failure is swallowed.
        runCatching {
            writeCrashReport(
                file(context.applicationContext),
                formatEventReport(tag, detail, throwable, System.currentTimeMillis()),
                separator = EVENT_SEPARATOR,
            )
        }
    }

    /** Builds the text block for a non-fatal playback event, keeping at most 30 stack-trace lines. */
    fun formatEventReport(tag: String, detail: String, throwable: Throwable?, timestampMs: Long): String {
        // Locale.US keeps ASCII digits whatever the device locale; the time is local, not UTC.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(timestampMs))
        return buildString {
            append("Playback event — ").append(time).append(" [").append(tag).append("]\n")
            append(detail).append("\n")
            if (throwable != null) {
                val trace = StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString()
                // Only the first 30 trace lines are kept, so non-fatal events stay small next to
                // full crash traces.
                append(trace.lineSequence().take(30).joinToString("\n")).append("\n")
            }
        }
    }

    /** Registers the crash handler once per process. */
    fun install(context: Context) {
        // Repeat calls return early, so the handler is never chained in front of itself.
        if (installed) return
        installed = true
        // Captured before replacing it, so the crash still reaches the earlier handler afterwards.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Application context, so the process-wide handler holds no Activity.
        val appContext = context.applicationContext
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching {
                writeCrashReport(file(appContext), formatCrashReport(thread.name, throwable, appVersion(appContext), System.currentTimeMillis()))
            }
            previous?.uncaughtException(thread, throwable)
        }
    }

    fun file(context: Context): File = File(context.filesDir, FILE_NAME)

    /** App version string as `versionName (versionCode)`, or `unknown` if it can't be read. */
    fun appVersion(context: Context): String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).let { "${it.versionName} (${it.versionCode})" }
    }.getOrDefault("unknown")

    /** Builds the text block written for one crash. */
    fun formatCrashReport(threadName: String, throwable: Throwable, appVersion: String, timestampMs: Long): String {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(timestampMs))
        val trace = StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString()
        return buildString {
            append("Verieon crash — ").append(time).append("\n")
            append("App version: ").append(appVersion).append("\n")
            append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
                .append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n")
            append("Thread: ").append(threadName).append("\n")
            append(trace)
        }
    }

    /**
     * Appends [report] to [file], separated from previous entries; once the log exceeds [MAX_BYTES]
     * bytes it is cut to its last [MAX_BYTES] characters.
     */
    @Synchronized
    fun writeCrashReport(file: File, report: String, separator: String = SEPARATOR) {
        file.parentFile?.mkdirs()
        // The separator goes before every report, so even a new file starts with one.
        val combined = ((if (file.exists()) file.readText() else "") + separator + report)
            .let { if (it.toByteArray().size > MAX_BYTES) it.takeLast(MAX_BYTES) else it }
        file.writeText(combined)
    }

    /** The full crash log, or null if the file is missing or blank. */
    fun readAll(context: Context): String? =
        file(context).takeIf { it.exists() }?.readText()?.takeIf { it.isNotBlank() }

    /** The most recent event or crash header line from a crash log, or null if absent. */
    fun lastEventLine(log: String?): String? = log
        ?.takeIf { it.isNotBlank() }
        ?.lineSequence()
        ?.filter { it.startsWith("Playback event —") || it.startsWith("Verieon crash —") }
        ?.lastOrNull()

    /** Clips a (possibly long) crash log to its most recent [maxChars] for display. */
    fun tail(log: String?, maxChars: Int = 4_000): String = when {
        log.isNullOrBlank() -> ""
        log.length <= maxChars -> log
        else -> "… earlier entries trimmed …\n" + log.takeLast(maxChars)
    }

    fun clear(context: Context) {
        runCatching { file(context).delete() }
    }
}
