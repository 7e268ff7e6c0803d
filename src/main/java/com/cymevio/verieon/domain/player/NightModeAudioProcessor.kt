/*
 * Media3 audio processor that compresses 16-bit PCM when enabled, reading each little-endian
 * sample as a float, passing it through CompressorState and writing it back as a short. The output
 * format equals the input format. Each queueInput fills one output buffer, and getOutput hands
 * that buffer over and empties it. flush resets the compressor but keeps it, while reset drops it
 * until the next configure.
 */
package com.cymevio.verieon.domain.player

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Real-time dynamic range compression for Night Mode.
 */
class NightModeAudioProcessor : AudioProcessor {

    /**
     * Read only through isActive; the processing path itself never checks it.
     */
    var enabled: Boolean = false

    private var inputFormat: AudioProcessor.AudioFormat = AudioProcessor.AudioFormat.NOT_SET
    private var outputBuffer: ByteBuffer = AudioProcessor.EMPTY_BUFFER
    private var inputEnded: Boolean = false
    private var compressor: CompressorState? = null

    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        this.inputFormat = inputAudioFormat
        // Uses 44100 when the format reports no positive sample rate, such as NOT_SET.
        compressor = CompressorState(inputAudioFormat.sampleRate.takeIf { it > 0 } ?: 44100)
        return inputAudioFormat
    }

    override fun isActive(): Boolean = enabled && inputFormat.encoding == C.ENCODING_PCM_16BIT

    override fun queueInput(inputBuffer: ByteBuffer) {
        // Reads from a duplicate so inputBuffer's position stays put until it is marked consumed
        // explicitly below.
        val input = inputBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        val output = ByteBuffer.allocate(input.remaining()).order(ByteOrder.LITTLE_ENDIAN)
        // A null compressor means configure has not run since reset; bytes are then copied through
        // unchanged.
        val comp = compressor ?: run {
            // Passthrough if compressor hasn't initialised yet
            while (input.hasRemaining()) output.put(input.get())
            output.flip(); outputBuffer = output
            inputBuffer.position(inputBuffer.limit())
            return
        }

        while (input.remaining() >= 2) {
            // For example, 16384 becomes 0.5 and -32768 becomes -1.0.
            val raw = input.short.toFloat() / 32768f
            val compressed = comp.process(raw)
            // Scales back and clamps: 0.5 gives 16383, and 1.2 gives 39320, clamped to 32767.
            val out = (compressed * 32767f).toInt().coerceIn(-32768, 32767).toShort()
            output.putShort(out)
        }
        // Copying an odd trailing byte keeps the output length equal to the input length.
        while (input.hasRemaining()) output.put(input.get()) // leftover byte
        output.flip()

        outputBuffer = output
        inputBuffer.position(inputBuffer.limit())
    }

    override fun queueEndOfStream() { inputEnded = true }
    override fun getOutput(): ByteBuffer = outputBuffer.also { outputBuffer = AudioProcessor.EMPTY_BUFFER }
    override fun isEnded(): Boolean = inputEnded && outputBuffer === AudioProcessor.EMPTY_BUFFER
    override fun flush() { outputBuffer = AudioProcessor.EMPTY_BUFFER; inputEnded = false; compressor?.reset() }
    override fun reset() { flush(); inputFormat = AudioProcessor.AudioFormat.NOT_SET; compressor = null }
}
