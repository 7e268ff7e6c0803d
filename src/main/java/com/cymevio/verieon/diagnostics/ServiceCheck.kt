package com.cymevio.verieon.diagnostics

/** One service's health observation. */
data class ServiceCheck(
    val name: String,
    val state: ServiceState,
    /** Human-readable detail. */
    val detail: String,
)
