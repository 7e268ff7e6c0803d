/*
 * Picks the Float key for the tag, reads it from each Preferences snapshot, defaults to 0f and
 * clamps into [-1, 1] before emitting.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class MoodDialOffsetCollector(
    private val downstream: FlowCollector<Float>,
    private val tagKey: String,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Tag matching is exact and case-sensitive, so "Workout" falls through to the focus key.
        val key = when (tagKey) {
            "workout" -> store.moodDialOffsetWorkoutKey
            "night" -> store.moodDialOffsetNightKey
            else -> store.moodDialOffsetFocusKey
        }
        val raw = value[key] ?: 0f
        // Re-clamp on read as well as on write.
        val clamped = raw.coerceIn(-1f, 1f)
        downstream.emit(clamped)
    }
}
