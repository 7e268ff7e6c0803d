/*
 * Runs a countdown that stops playback after a chosen duration or when the current track ends, and
 * publishes each step as a SleepTimerState through a StateFlow. start cancels any earlier run and
 * reloads the fade length. For timed modes it then launches a main-thread loop that rebuilds the
 * state once per second from a wall-clock deadline via SleepTimerMath and passes the fade volume
 * to onFade. extendBy10 moves that shared deadline, and the loop picks up the change on its next
 * pass. cancel and finish both clear the state and restore volume to 1f; only finish calls
 * onFinish, and onTrackEnded reaches finish only in END_OF_TRACK mode.
 */
package com.cymevio.verieon.domain.player

import com.cymevio.verieon.data.local.PreferencesStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// ─── SleepTimer (the stopwatch) ───────────────────────────────────────────────

/**
 * Controls the sleep-timer stopwatch.
 * Ticks every second on the main thread; fades audio linearly in the final [fadeOutSeconds].
 *
 * Callbacks:
 *   1. onFade  → called every tick with the current fadeVolume 0f–1f,
 *                and with 1f whenever the timer is cancelled or finishes.
 *   2. onFinish → called once when remaining reaches zero or the track ends.
 */
@Singleton
class SleepTimer @Inject constructor(
    private val preferencesStore: PreferencesStore
) {
    /**
     * The Main dispatcher keeps state writes, deadlineMs changes and callbacks on one thread, and
     * SupervisorJob stops one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var tickJob: Job? = null

    private val _state = MutableStateFlow(SleepTimerState())
    val state: StateFlow<SleepTimerState> = _state.asStateFlow()

    /** Fade duration in seconds; loaded from preferences. */
    private var fadeOutSeconds: Int = 30

    /** Epoch-ms deadline for timed modes; mutated by extendBy10(). */
    private var deadlineMs = 0L

    /**
     * Called every tick with current fade volume (0f–1f).
     */
    var onFade: ((fadeVolume: Float) -> Unit)? = null

    /**
     * Called once when the timer finishes.
     */
    var onFinish: (() -> Unit)? = null

    /**
     * Loading the stored fade length here lets extendBy10 use it before any start, and start reads
     * it again anyway.
     */
    init {
        // Pre-load fade duration.
        scope.launch { fadeOutSeconds = preferencesStore.fadeOutSeconds.first() }
    }

    /** Start (or restart) the timer for [duration].
     *  The fade duration is re-read from preferences before the countdown begins.
     */
    fun start(duration: SleepTimerDuration) {
        // Cancelling first stops any earlier tick loop and resets state and volume, so choosing
        // OFF simply ends the current timer.
        cancel()
        if (duration == SleepTimerDuration.OFF) return

        tickJob = scope.launch {
            fadeOutSeconds = preferencesStore.fadeOutSeconds.first()

            if (duration == SleepTimerDuration.END_OF_TRACK) {
                // onTrackEnded() drives the finish path; nothing to tick.
                _state.value = SleepTimerState(duration = duration, remainingMs = -1L)
                return@launch
            }

            // For example, MIN_15 puts the deadline 900,000 ms ahead; minutes cannot be null here
            // because OFF and END_OF_TRACK have already returned.
            deadlineMs = System.currentTimeMillis() + (duration.minutes ?: 0) * 60_000L

            tickJob = scope.launch {
                while (true) {
                    // Time left is taken from the wall clock on every pass rather than by counting
                    // ticks, so a late delay or a deadline moved by extendBy10 shows up directly.
                    val remaining = deadlineMs - System.currentTimeMillis()
                    // finish cancels tickJob, which is this same coroutine, and break leaves the
                    // loop without waiting for that cancellation to land.
                    if (remaining <= 0L) { finish(); break }

                    val computed = SleepTimerMath.compute(duration, remaining, fadeOutSeconds)
                    _state.value = computed
                    onFade?.invoke(computed.fadeVolume)

                    delay(1_000L)
                }
            }
        }
    }

    /** Cancel the timer without calling onFinish. fadeVolume always resets to 1f. */
    fun cancel() {
        tickJob?.cancel()
        tickJob = null
        // The default state is OFF with shakeArmed false, so a later extendBy10 does nothing.
        _state.value = SleepTimerState()
        onFade?.invoke(1f)   // always restore full volume
    }

    /**
     * Shake-to-extend: adds 10 minutes to a timed mode.
     * Only takes effect when [SleepTimerState.shakeArmed] is true (final minute of the countdown).
     */
    fun extendBy10() {
        val current = _state.value
        // shakeArmed is true only in the last minute of a timed run, so this check also rejects
        // OFF and END_OF_TRACK.
        if (!current.shakeArmed) return
        deadlineMs += 10 * 60_000L
        val newRemainingMs = deadlineMs - System.currentTimeMillis()
        // The new state is published at once instead of on the next tick. For example, 20,000 ms
        // left becomes 620,000 ms, which ends the fade and disarms shake, but onFade is only
        // called again on the next tick.
        _state.value = SleepTimerMath.compute(current.duration, newRemainingMs, fadeOutSeconds)
    }

    /**
     * Signals that the current track ended. Triggers the finish path for
     * END_OF_TRACK mode. Returns true if the signal was consumed.
     */
    fun onTrackEnded(): Boolean {
        // In timed and OFF modes this returns false and leaves the state untouched.
        if (_state.value.duration != SleepTimerDuration.END_OF_TRACK) return false
        finish()
        return true
    }

    /**
     * Does the same reset as cancel and then calls onFinish, so volume is already back at 1f when
     * onFinish runs.
     */
    private fun finish() {
        tickJob?.cancel()
        tickJob = null
        _state.value = SleepTimerState()
        onFade?.invoke(1f)   // restore full volume
        onFinish?.invoke()
    }
}
