package com.cymevio.verieon.data.repository

import kotlinx.coroutines.flow.FlowCollector

// Falls back to a count of zero when the upstream flow fails.
private suspend fun FlowCollector<Int>.emitZeroPlaylistCountOnError(cause: Throwable) =
    emit(0)
