package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Per-tag mood-dial offset in [-1, +1] for the "workout", "night" or
 * (any other tag) focus key. Missing keys default to `0f` (no offset).
 */
internal class MoodDialOffsetFlow(
    private val upstream: Flow<Preferences>,
    private val tagKey: String,
    private val store: PreferencesStore,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Each collect call wraps its subscriber, so every upstream Preferences snapshot becomes
        // exactly one clamped Float.
        upstream.collect(MoodDialOffsetCollector(collector, tagKey, store))
    }
}
