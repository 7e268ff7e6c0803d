package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.Track

import kotlinx.coroutines.flow.FlowCollector

// Falls back to an empty track list when the upstream flow fails.
private suspend fun FlowCollector<List<Track>>.emitEmptyTracksOnError(cause: Throwable) =
    emit(emptyList())
