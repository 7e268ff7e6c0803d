/*
 * Lets callers collect the lyrics translation flag as a Boolean flow, and each collect re-collects
 * upstream through a new LyricsTranslationCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LyricsTranslationFlow(private val upstream: Flow<Preferences>, private val store: PreferencesStore) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(LyricsTranslationCollector(collector, store))
}
