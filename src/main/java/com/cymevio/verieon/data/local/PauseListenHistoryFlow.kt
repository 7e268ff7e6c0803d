/*
 * Turns a Preferences flow into a Boolean flow of the pause-listen-history flag, delegating each
 * collection upstream through a fresh PauseListenHistoryCollector.
 */
package com.cymevio.verieon.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class PauseListenHistoryFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PauseListenHistoryCollector(collector, store))
    }
}
