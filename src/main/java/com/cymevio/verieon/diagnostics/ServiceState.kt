/*
 * The three health outcomes a ServiceCheck can report for a service.
 */
package com.cymevio.verieon.diagnostics

enum class ServiceState { UP, DOWN, UNKNOWN }
