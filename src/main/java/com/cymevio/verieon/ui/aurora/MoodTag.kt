package com.cymevio.verieon.ui.aurora

/**
 * Mood dial tags. Each tag keeps its own stored offset under its [key].
 */
enum class MoodTag(val key: String, val label: String) {
	FOCUS("focus", "Focus"),
	WORKOUT("workout", "Workout"),
	NIGHT("night", "Night");

	companion object {
		/**
		 * Unrecognised keys fall back to FOCUS, the view model's starting tag.
		 */
		fun fromKey(key: String): MoodTag = entries.firstOrNull { it.key == key } ?: FOCUS
	}
}
