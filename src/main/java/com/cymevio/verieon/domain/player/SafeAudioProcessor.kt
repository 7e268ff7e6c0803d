package com.cymevio.verieon.domain.player

import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.AudioProcessor.AudioFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Wraps one of our processors so a fault inside it can't stop playback: once the wrapped processor
 * throws, audio passes through unchanged until the next configure or reset.
 */
class SafeAudioProcessor(private val delegate: AudioProcessor) : AudioProcessor {

    private var failed = false
    private var passthrough: ByteBuffer = AudioProcessor.EMPTY_BUFFER
    private var inputEnded = false

    private inline fun <T> guarded(fallback: T, block: () -> T): T {
        if (failed) return fallback
        return try {
            block()
        } catch (e: Exception) {
            failed = true
            fallback
        }
    }

    override fun configure(inputAudioFormat: AudioFormat): AudioFormat {
        failed = false
        // A processor that can't be configured stays inactive, so the sink skips it.
        return guarded(inputAudioFormat) { delegate.configure(inputAudioFormat) }
    }

    override fun isActive(): Boolean = guarded(false) { delegate.isActive() }

    override fun queueInput(inputBuffer: ByteBuffer) {
        if (guarded(false) { delegate.queueInput(inputBuffer); true }) return
        // Whatever the wrapped processor left unread goes out as it came in.
        val copy = ByteBuffer.allocate(inputBuffer.remaining()).order(ByteOrder.nativeOrder())
        copy.put(inputBuffer)
        copy.flip()
        passthrough = copy
    }

    override fun queueEndOfStream() {
        inputEnded = true
        guarded(Unit) { delegate.queueEndOfStream() }
    }

    override fun getOutput(): ByteBuffer {
        if (passthrough.hasRemaining()) return passthrough.also { passthrough = AudioProcessor.EMPTY_BUFFER }
        return guarded(AudioProcessor.EMPTY_BUFFER) { delegate.getOutput() }
    }

    override fun isEnded(): Boolean {
        val ended = guarded(false) { delegate.isEnded() }
        return ended || (failed && inputEnded && !passthrough.hasRemaining())
    }

    override fun flush() {
        passthrough = AudioProcessor.EMPTY_BUFFER
        inputEnded = false
        guarded(Unit) { delegate.flush() }
    }

    override fun reset() {
        passthrough = AudioProcessor.EMPTY_BUFFER
        inputEnded = false
        failed = false
        guarded(Unit) { delegate.reset() }
    }
}
