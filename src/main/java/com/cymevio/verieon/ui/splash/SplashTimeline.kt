package com.cymevio.verieon.ui.splash

import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * Linear ramp clamped to 0..1; progress 0.15 over 0.075..0.30 gives 0.333. Start and end must
 * differ, or the division is by zero.
 */
internal fun phase(progress: Float, start: Float, end: Float): Float =
    ((progress - start) / (end - start)).coerceIn(0f, 1f)

// The outline trim finishes by 0.20 while the note alpha rises 0.075→0.30,
// so the note fades in over the tail of the outline. Scale 0.94→1.0 follows
// the alpha, landing at exactly 1.0 when the note is fully visible.
internal fun splashPhases(progress: Float): SplashPhases {
    val trim = phase(progress, 0f, 0.20f)
    val alpha = FastOutSlowInEasing.transform(phase(progress, 0.075f, 0.30f))
    val scale = 0.94f + 0.06f * alpha
    val textAlpha = FastOutSlowInEasing.transform(phase(progress, 0.30f, 0.45f))
    // Credits are full by 0.625, which is 2500ms of SPLASH_TOTAL_MS, so the last 1500ms shows
    // every element at full alpha.
    val creditAlpha = FastOutSlowInEasing.transform(phase(progress, 0.45f, 0.625f))
    return SplashPhases(
        outlineTrim = trim,
        noteAlpha = alpha,
        noteScale = scale,
        textAlpha = textAlpha,
        creditAlpha = creditAlpha,
    )
}

// Per-letter alpha: the word fades in across 0.30–0.45, each character in
// its own equal slice of that span, starting as the previous character lands.
internal fun wordmarkLetterAlpha(progress: Float, index: Int, letterCount: Int): Float {
    // Each letter gets 0.15/letterCount of progress. For 7 letters that is about 0.0214, so index
    // 0 spans 0.30 to 0.3214. letterCount must be non-zero.
    val local = phase(progress, 0.30f + index * 0.15f / letterCount, 0.30f + (index + 1) * 0.15f / letterCount)
    return FastOutSlowInEasing.transform(local)
}

// Wall-clock progression as deltaMs/totalMs. dt is capped at roughly one
// 30fps frame so frame-time spikes can't fling the timeline.
const val MAX_FRAME_STEP_MS = 34f

/**
 * totalMs must be positive. At 4000ms, a 100ms spike still advances only 34/4000 = 0.0085.
 */
internal fun frameStep(dtMs: Float, totalMs: Int): Float =
    minOf(dtMs, MAX_FRAME_STEP_MS) / totalMs

const val SPLASH_TOTAL_MS = 4000
const val SPLASH_EXIT_FADE_MS = 300
const val SPLASH_WORDMARK_TEXT = "Verieon"
