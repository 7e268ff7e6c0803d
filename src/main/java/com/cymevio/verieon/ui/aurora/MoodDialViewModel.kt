package com.cymevio.verieon.ui.aurora

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.local.PreferencesStore
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Mood dial state. The selected tag and each tag's offset are persisted in
 * [PreferencesStore].
 *
 * `liveOffset` tracks the dragged value every frame without persisting it, and
 * `commitOffset()` persists it once when the drag settles.
 */
class MoodDialViewModel @Inject constructor(
	private val preferencesStore: PreferencesStore,
) : ViewModel() {

	val tag: StateFlow<MoodTag> = preferencesStore.moodDialTag
		.map(MoodTag::fromKey)
		.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MoodTag.FOCUS)

	/** In-memory drag value; overrides [storedOffset] while non-null. */
	private val liveOffset = MutableStateFlow<Float?>(null)

	/**
	 * flatMapLatest drops the previous tag's offset flow on each tag change, so only the current
	 * tag's stored value flows here.
	 */
	private val storedOffset = tag.flatMapLatest { mood ->
		preferencesStore.moodDialOffset(mood.key)
	}.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0f)

	/**
	 * A non-null live value wins, so a drag shows at once; once it is cleared, the stored value
	 * shows again.
	 */
	val offset: StateFlow<Float> = combine(storedOffset, liveOffset) { stored, live ->
		live ?: stored
	}.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0f)

	val stop: StateFlow<MoodDialStop> = offset
		.map(::stopForOffset)
		.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MoodDialStop.ARTWORK)

	/** Switching moods drops any live value so the new tag's stored offset shows. */
	fun setTag(next: MoodTag) {
		liveOffset.value = null
		viewModelScope.launch { preferencesStore.setMoodDialTag(next.key) }
	}

	/** Every drag frame: display the new offset without persisting it. */
	fun setOffsetLive(next: Float) {
		// Clamped to [-1, 1]; for example 1.4 becomes 1 and -3 becomes -1.
		liveOffset.value = next.coerceIn(-1f, 1f)
	}

	/** Takes the live value, if any, and persists it once. */
	fun commitOffset() {
		val committed = liveOffset.value ?: return
		viewModelScope.launch {
			// Saved under whichever tag is current when this runs.
			preferencesStore.setMoodDialOffset(tag.value.key, committed)
			// Cleared once written, unless a newer drag value has replaced it meanwhile.
			liveOffset.compareAndSet(committed, null)
		}
	}

	/** One-shot offset change: persists immediately. */
	fun setOffset(next: Float) {
		liveOffset.value = null
		viewModelScope.launch {
			preferencesStore.setMoodDialOffset(tag.value.key, next.coerceIn(-1f, 1f))
		}
	}

	fun resetToArtwork() = setOffset(0f)
}
