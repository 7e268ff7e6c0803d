package com.cymevio.verieon.data.innertube

/**
 * In-memory ring buffer of recent stream-resolution records.
 * Thread-safe via synchronized.
 */
object ResolutionLog {
    private const val MAX_RECORDS = 50
    private val records = ArrayDeque<ResolutionRecord>()

    @Synchronized
    fun record(record: ResolutionRecord) {
        records.addLast(record)
        // Evicts oldest first, so at most 50 records remain; adding the 51st drops the earliest
        // one.
        while (records.size > MAX_RECORDS) records.removeFirst()
    }

    /** Oldest-first snapshot of the buffer. */
    @Synchronized
    fun snapshot(): List<ResolutionRecord> = records.toList()

    @Synchronized
    fun clear() {
        records.clear()
    }
}
