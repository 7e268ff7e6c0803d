/*
 * Pairs the list of per-service checks with one summary string.
 */
package com.cymevio.verieon.diagnostics

data class ServiceStatus(val checks: List<ServiceCheck>, val summary: String)
