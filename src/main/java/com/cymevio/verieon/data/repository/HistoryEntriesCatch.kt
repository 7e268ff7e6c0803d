/*
 * Turns an upstream error into one empty entry list, then ends the flow.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.HistoryEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

fun Flow<List<HistoryEntry>>.catchHistoryEntries(): Flow<List<HistoryEntry>> = catch { emit(emptyList()) }
