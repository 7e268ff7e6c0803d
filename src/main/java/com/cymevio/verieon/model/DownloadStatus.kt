/*
 * Lifecycle states of a download, from queued through completed or failed.
 */
package com.cymevio.verieon.model

enum class DownloadStatus {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
}
