package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.Playlist

import kotlinx.coroutines.flow.FlowCollector

// Falls back to no playlist when the upstream flow fails.
private suspend fun FlowCollector<Playlist?>.emitNullPlaylistOnError(cause: Throwable) =
    emit(null)
