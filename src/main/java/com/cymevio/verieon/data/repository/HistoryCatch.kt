/*
 * Replaces any upstream failure with one empty track list, then completes the flow.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

fun Flow<List<Track>>.catchHistoryTracks(): Flow<List<Track>> = catch { emit(emptyList()) }
